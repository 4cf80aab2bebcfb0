/*
 * Pages through the doctors a patient follows, using method signOrRelationDoctors of service
 * eh.operationRecords. mpid picks the patient, tag is passed on as it is, and index with limit
 * selects the window.
 */
package com.syteza.ngaripatient.http.request;

import com.syteza.ngaripatient.http.BaseRequest;
import com.syteza.ngaripatient.http.BaseResponse;
import com.syteza.ngaripatient.http.response.OperationRecords_findDocByMpiIdForHealthResponse;

/**
 * One page of the doctors the patient follows: at most limit entries from offset index.
 */
public class SignOrRelationDoctorsRequest implements BaseRequest {
    public String mpid;
    public int tag;
    /**
     * An offset of the first entry, not a page number: with limit 10, the second page starts at
     * index 10.
     */
    public int index;
    /**
     * 10 entries per page unless the caller changes it.
     */
    public int limit = 10;

    @Override
    public boolean isMap() {
        return false;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return OperationRecords_findDocByMpiIdForHealthResponse.class;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String getMethod() {
        return "signOrRelationDoctors";
    }

    @Override
    public String getServiceId() {
        return "eh.operationRecords";
    }
}
