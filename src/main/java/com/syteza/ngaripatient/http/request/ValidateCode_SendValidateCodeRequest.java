package com.syteza.ngaripatient.http.request;

import com.syteza.ngaripatient.example.Service_MethodRequest;
import com.syteza.ngaripatient.http.BaseResponse;

/**
 * Sends an SMS code to a registered phone (phone, role from the example request); the server
 * checks it when the password is changed.
 */
public class ValidateCode_SendValidateCodeRequest extends Service_MethodRequest {

    @Override
    public String getMethod() {
        return "sendValidateCode";
    }

    @Override
    public String getServiceId() {
        return "eh.validateCode";
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return null;
    }
}
