/*
 * Describes the getParams call of service eh.paramService, with no body fields and a reply mapped
 * onto CommonParams.
 */
package com.syteza.ngaripatient.http.request;

import com.syteza.ngaripatient.http.BaseRequest;
import com.syteza.ngaripatient.http.BaseResponse;

import eh.entity.base.CommonParams;

/**
 * The common parameters (image, video and imaging URLs, customer phone).
 */
public class GetParamsRequest implements BaseRequest {
    @Override
    public boolean isMap() {
        return false;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        // CommonParams comes from eh.entity.base and must implement BaseResponse for this return
        // to compile.
        return CommonParams.class;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String getMethod() {
        return "getParams";
    }

    @Override
    public String getServiceId() {
        return "eh.paramService";
    }
}
