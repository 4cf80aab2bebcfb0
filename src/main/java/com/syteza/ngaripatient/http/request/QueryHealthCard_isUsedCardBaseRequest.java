package com.syteza.ngaripatient.http.request;

import com.syteza.ngaripatient.http.BaseRequest;
import com.syteza.ngaripatient.http.BaseResponse;

/**
 * Asks whether a card may be bound to the patient; the reply body is true or false.
 */
public class QueryHealthCard_isUsedCardBaseRequest implements BaseRequest {
    public String mpiId;
    public int type;
    public String card;

    @Override
    public boolean isMap() {
        return false;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return null;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String getMethod() {
        return "isUsedCardBase";
    }

    @Override
    public String getServiceId() {
        return "eh.queryHealthCard";
    }
}
