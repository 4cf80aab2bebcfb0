/*
 * A parameterless request for method getPrinceCityList of service eh.areaService. The reply is
 * decoded into CityAreaAddressListPost, a flat list of DicItem entries.
 */
package com.syteza.ngaripatient.http.request;

import com.syteza.ngaripatient.http.BaseRequest;
import com.syteza.ngaripatient.http.BaseResponse;
import com.syteza.ngaripatient.http.response.CityAreaAddressListPost;

/**
 * The province, city and area dictionary.
 */
public class GetPrinceCityListRequest implements BaseRequest {
    @Override
    public boolean isMap() {
        return false;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return CityAreaAddressListPost.class;
    }

    @Override
    public String getUrl() {
        // No address of its own: the call is named only by service id and method, like its sibling
        // requests.
        return null;
    }

    @Override
    public String getMethod() {
        return "getPrinceCityList";
    }

    @Override
    public String getServiceId() {
        return "eh.areaService";
    }
}
