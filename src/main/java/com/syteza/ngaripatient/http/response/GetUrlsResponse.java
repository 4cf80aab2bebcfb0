/*
 * Decodes the host-URL reply. The outer object keeps only body, which is reachable through
 * getBody, and the nested class holds the three URLs.
 */
package com.syteza.ngaripatient.http.response;

import com.syteza.ngaripatient.http.BaseResponse;

import java.io.Serializable;

/**
 * {"code":200,"body":{imgUrl, videoUrl, pacsUrl}}: the image, video and imaging host URLs.
 */
public class GetUrlsResponse implements BaseResponse {
    private GetUrlsResponseBody body;

    public GetUrlsResponseBody getBody() {
        return body;
    }

    public static class GetUrlsResponseBody implements Serializable {
        public String imgUrl;
        public String videoUrl;
        public String pacsUrl;
    }
}
