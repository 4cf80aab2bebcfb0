package com.syteza.ngaripatient.http;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * A request sent by HttpClient. The getters address the call and are not part of the JSON body.
 */
public interface BaseRequest {
    @JsonIgnore
    String getServiceId();

    @JsonIgnore
    String getMethod();

    @JsonIgnore
    String getUrl();

    @JsonIgnore
    Class<? extends BaseResponse> getResponseClass();

    @JsonIgnore
    boolean isMap();
}
