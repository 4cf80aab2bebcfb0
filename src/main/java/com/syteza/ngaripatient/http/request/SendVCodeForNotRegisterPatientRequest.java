package com.syteza.ngaripatient.http.request;

import com.syteza.ngaripatient.http.BaseRequest;
import com.syteza.ngaripatient.http.BaseResponse;

/**
 * Sends an SMS code to a phone that is not registered yet; the server checks it when the user registers.
 */
public class SendVCodeForNotRegisterPatientRequest implements BaseRequest {
    public String phone;

    @Override
    public boolean isMap() {
        return false;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return null;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String getMethod() {
        return "sendVCodeForNotRegisterPatient";
    }

    @Override
    public String getServiceId() {
        return "eh.validateCode";
    }
}
