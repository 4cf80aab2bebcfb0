/*
 * The reply is itself an ArrayList, so a JSON array maps straight onto it. Each element pairs a
 * Doctor with its ConsultSet.
 */
package com.syteza.ngaripatient.http.response;

import com.syteza.ngaripatient.http.BaseResponse;

import eh.entity.base.Doctor;
import eh.entity.bus.ConsultSet;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A list of doctors, each with its consultation settings.
 */
public class OperationRecords_findDocByMpiIdForHealthResponse extends ArrayList<OperationRecords_findDocByMpiIdForHealthResponse.DoctorConsult> implements BaseResponse {

    /**
     * One list entry, whose two public fields are filled by name.
     */
    public static class DoctorConsult implements Serializable {
        public Doctor doctor;
        public ConsultSet consultSet;
    }
}
