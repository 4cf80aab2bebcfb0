/*
 * Describes the findBannerForWXHealth call of service eh.bannerService, the same service as the
 * doctor-banner request but a different method; it has no body fields and maps its reply onto
 * FindBannerForWXHealthResponse.
 */
package com.syteza.ngaripatient.http.request;

import com.syteza.ngaripatient.http.BaseRequest;
import com.syteza.ngaripatient.http.BaseResponse;
import com.syteza.ngaripatient.http.response.FindBannerForWXHealthResponse;

/**
 * The home page banners.
 */
public class FindBannerForWXHealthRequest implements BaseRequest {
    @Override
    public boolean isMap() {
        return false;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return FindBannerForWXHealthResponse.class;
    }

    @Override
    public String getUrl() {
        // No URL of its own is given.
        return null;
    }

    @Override
    public String getMethod() {
        return "findBannerForWXHealth";
    }

    @Override
    public String getServiceId() {
        return "eh.bannerService";
    }
}
