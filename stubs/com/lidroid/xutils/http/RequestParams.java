// Stands in for xUtils' com.lidroid.xutils.http.RequestParams: headers and body of one request.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    /** Read by HttpUtils: {name, value} pairs. */
    public final List<String[]> headers = new ArrayList<>();
    /** Read by HttpUtils: {name, String or File} pairs, sent as a form. */
    public final List<Object[]> bodyParams = new ArrayList<>();
    /** Read by HttpUtils: a ready body; it wins over bodyParams. */
    public HttpEntity bodyEntity;

    public void addHeader(String name, String value) {
        headers.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Object[]{name, value});
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.add(new Object[]{name, file});
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }
}
