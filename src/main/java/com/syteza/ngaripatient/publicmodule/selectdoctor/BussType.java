package com.syteza.ngaripatient.publicmodule.selectdoctor;

/**
 * The business the doctor list is chosen for; 1 is appointment, which shows the slot label and
 * the special appointment icon on each doctor.
 */
public class BussType {

    public static int operationType;
}
