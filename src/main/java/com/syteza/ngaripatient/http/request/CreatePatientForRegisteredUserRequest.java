/*
 * Describes the createPatientForRegisteredUser call of service eh.patient, with phone as its only
 * body field.
 */
package com.syteza.ngaripatient.http.request;

import com.syteza.ngaripatient.http.BaseRequest;
import com.syteza.ngaripatient.http.BaseResponse;

import eh.entity.mpi.Patient;

/**
 * Gets, or creates, the patient of a registered user.
 */
public class CreatePatientForRegisteredUserRequest implements BaseRequest {
    public String phone;

    @Override
    public boolean isMap() {
        return false;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        // Patient must implement BaseResponse for this return to compile, so the reply maps
        // straight onto the patient entity.
        return Patient.class;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String getMethod() {
        return "createPatientForRegisteredUser";
    }

    @Override
    public String getServiceId() {
        return "eh.patient";
    }
}
