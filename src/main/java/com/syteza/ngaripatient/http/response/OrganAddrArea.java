package com.syteza.ngaripatient.http.response;

import java.io.Serializable;

/**
 * The default area of an organ: city code and name.
 */
public class OrganAddrArea implements Serializable {
    public String city;
    public String cityText;
}
