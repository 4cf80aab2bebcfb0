/*
 * Sends a whole Patient to method updatePatientUserInfo of service eh.patient. The reply is read
 * back as a Patient, so the caller can replace its copy with the server's.
 */
package com.syteza.ngaripatient.http.request;

import com.syteza.ngaripatient.http.BaseRequest;
import com.syteza.ngaripatient.http.BaseResponse;

import eh.entity.mpi.Patient;

/**
 * Saves the patient; the reply is the stored patient.
 */
public class Patient_updatePatientUserInfoRequest implements BaseRequest {
    /**
     * The edited patient, sent as the request's only parameter.
     */
    public Patient patient;

    @Override
    public boolean isMap() {
        return false;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return Patient.class;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String getMethod() {
        return "updatePatientUserInfo";
    }

    @Override
    public String getServiceId() {
        return "eh.patient";
    }
}
