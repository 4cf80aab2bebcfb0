/*
 * Describes the doChangePwd call of service eh.changePwdService; phone, verifycode, newPwd and
 * newPwd2 form the JSON body, while the getters are kept out of it by the JsonIgnore annotations
 * on BaseRequest.
 */
package com.syteza.ngaripatient.http.request;

import com.syteza.ngaripatient.http.BaseRequest;
import com.syteza.ngaripatient.http.BaseResponse;

/**
 * Sets a new password (MD5 hex) after the SMS code check.
 */
public class ChangePwdService_DoChangePwdRequest implements BaseRequest {
    public String phone;
    public String verifycode;
    public String newPwd;
    public String newPwd2;

    @Override
    public boolean isMap() {
        return false;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        // No reply class is declared for this call.
        return null;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String getMethod() {
        return "doChangePwd";
    }

    @Override
    public String getServiceId() {
        return "eh.changePwdService";
    }
}
