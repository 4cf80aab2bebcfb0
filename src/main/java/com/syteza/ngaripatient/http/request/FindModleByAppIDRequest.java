/*
 * Describes the findModleByAppID call of service eh.moduleService; it sends no body fields and
 * maps its reply onto FindModleByAppIDResponse.
 */
package com.syteza.ngaripatient.http.request;

import com.syteza.ngaripatient.http.BaseRequest;
import com.syteza.ngaripatient.http.BaseResponse;
import com.syteza.ngaripatient.http.response.FindModleByAppIDResponse;

/**
 * The home page modules of this app.
 */
public class FindModleByAppIDRequest implements BaseRequest {
    @Override
    public boolean isMap() {
        return false;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        // This return ties the method to its reply type; the class must implement BaseResponse to
        // compile.
        return FindModleByAppIDResponse.class;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String getMethod() {
        return "findModleByAppID";
    }

    @Override
    public String getServiceId() {
        return "eh.moduleService";
    }
}
