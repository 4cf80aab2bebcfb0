package com.syteza.ngaripatient.http.response;

import com.syteza.ngaripatient.http.BaseResponse;

/**
 * The newest version: APK address and MD5, update strategy (2 = forced) and notes split by "/n".
 */
public class UpdateInfoResponse implements BaseResponse {
    public String prgAddress;
    public String md5;
    public String version;
    public int updateStrategy;
    public String updateContent;
}
