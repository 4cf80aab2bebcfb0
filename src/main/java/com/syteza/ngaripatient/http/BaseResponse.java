package com.syteza.ngaripatient.http;

/**
 * Marks the classes HttpClient maps a response body onto.
 */
public interface BaseResponse {
}
