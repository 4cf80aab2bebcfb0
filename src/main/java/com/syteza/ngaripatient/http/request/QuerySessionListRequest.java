/*
 * Asks method querySessionList of service eh.sessionService for one page of a patient's sessions.
 * The reply is decoded into QuerySessionListResponse.
 */
package com.syteza.ngaripatient.http.request;

import com.syteza.ngaripatient.http.BaseRequest;
import com.syteza.ngaripatient.http.BaseResponse;
import com.syteza.ngaripatient.http.response.QuerySessionListResponse;

/**
 * One page (from 1, 10 a page) of the patient's session messages.
 */
public class QuerySessionListRequest implements BaseRequest {
    /**
     * Id of the patient whose sessions are listed.
     */
    public String patientId;
    /**
     * Page number, counted from 1; if it is never set it stays at Java's default of 0.
     */
    public int index;

    @Override
    public boolean isMap() {
        return false;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return QuerySessionListResponse.class;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String getMethod() {
        return "querySessionList";
    }

    @Override
    public String getServiceId() {
        return "eh.sessionService";
    }
}
