/*
 * Describes the doctorsRecommendedForScroll call of service eh.doctor, with area, age and sex as
 * body fields and DoctorsRecommendedForScrollResponse as the reply class.
 */
package com.syteza.ngaripatient.http.request;

import com.syteza.ngaripatient.http.BaseRequest;
import com.syteza.ngaripatient.http.BaseResponse;
import com.syteza.ngaripatient.http.response.DoctorsRecommendedForScrollResponse;

/**
 * Doctors recommended on the home page for an area, age and sex.
 */
public class DoctorsRecommendedForScrollRequest implements BaseRequest {
    public String area;
    /**
     * A primitive int, so an age that is never set is 0 rather than absent.
     */
    public int age;
    public String sex;

    @Override
    public boolean isMap() {
        return false;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return DoctorsRecommendedForScrollResponse.class;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String getMethod() {
        return "doctorsRecommendedForScroll";
    }

    @Override
    public String getServiceId() {
        return "eh.doctor";
    }
}
