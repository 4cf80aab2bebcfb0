/*
 * Describes the findBannerByDoctorId call of service eh.bannerService, with
 * FindBannerByDoctorIdResponse as the class its reply is mapped onto. It declares no fields, so
 * its body carries no values, and every getter here is kept out of the JSON by BaseRequest's
 * annotations.
 */
package com.syteza.ngaripatient.http.request;

import com.syteza.ngaripatient.http.BaseRequest;
import com.syteza.ngaripatient.http.BaseResponse;
import com.syteza.ngaripatient.http.response.FindBannerByDoctorIdResponse;

/**
 * The event banners.
 */
public class BannerService_FindBannerByDoctorIdRequest implements BaseRequest {
    @Override
    public boolean isMap() {
        return false;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return FindBannerByDoctorIdResponse.class;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String getMethod() {
        return "findBannerByDoctorId";
    }

    @Override
    public String getServiceId() {
        return "eh.bannerService";
    }
}
