/*
 * A request to method findTypeByAddr of service eh.patientType, carrying a single area code. The
 * reply is decoded into PatientType_findTypeByAddrResponse, a list of key, text and card-input
 * entries.
 */
package com.syteza.ngaripatient.http.request;

import com.syteza.ngaripatient.http.BaseRequest;
import com.syteza.ngaripatient.http.BaseResponse;
import com.syteza.ngaripatient.http.response.PatientType_findTypeByAddrResponse;

/**
 * The medical-insurance types of an area.
 */
public class PatientType_findTypeByAddrRequest implements BaseRequest {
    /**
     * The area code to look up; this is the call's only parameter.
     */
    public String area;

    @Override
    public boolean isMap() {
        return false;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return PatientType_findTypeByAddrResponse.class;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String getMethod() {
        return "findTypeByAddr";
    }

    @Override
    public String getServiceId() {
        return "eh.patientType";
    }
}
