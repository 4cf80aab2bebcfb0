package com.syteza.ngaripatient.http.request;

import com.syteza.ngaripatient.http.BaseRequest;
import com.syteza.ngaripatient.http.BaseResponse;

/**
 * Places the order of a consultation; the reply body tells whether and how to pay online.
 */
public class AppOrderRequest implements BaseRequest {
    public String appkey;
    public String consultId;
    public String payType;
    public String couponId;
    public String busType;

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
        return "appOrder";
    }

    @Override
    public String getServiceId() {
        return "eh.payService";
    }
}
