/*
 * Calls method getUrls of service eh.unLoginService with no parameters. The reply is decoded into
 * GetUrlsResponse, whose nested body carries the image, video and imaging host URLs.
 */
package com.syteza.ngaripatient.http.request;

import com.syteza.ngaripatient.http.BaseRequest;
import com.syteza.ngaripatient.http.BaseResponse;
import com.syteza.ngaripatient.http.response.GetUrlsResponse;

/**
 * The image, video and imaging host URLs.
 */
public class UnLoginService_GetUrlsRequest implements BaseRequest {
    @Override
    public boolean isMap() {
        return false;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return GetUrlsResponse.class;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String getMethod() {
        return "getUrls";
    }

    @Override
    public String getServiceId() {
        return "eh.unLoginService";
    }
}
