/*
 * Calls method searchDoctorForHealth of service eh.doctor. It has no parameter fields, and the
 * reply is read as a list of doctors, each paired with its consultation settings.
 */
package com.syteza.ngaripatient.http.request;

import com.syteza.ngaripatient.http.BaseRequest;
import com.syteza.ngaripatient.http.BaseResponse;
import com.syteza.ngaripatient.http.response.OperationRecords_findDocByMpiIdForHealthResponse;

/**
 * Searches the doctors.
 */
public class SearchDoctorForHealthRequest implements BaseRequest {
    @Override
    public boolean isMap() {
        return false;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        // This is the same reply type as recommendDoctors and signOrRelationDoctors, so all three
        // calls return DoctorConsult entries.
        return OperationRecords_findDocByMpiIdForHealthResponse.class;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String getMethod() {
        return "searchDoctorForHealth";
    }

    @Override
    public String getServiceId() {
        return "eh.doctor";
    }
}
