package com.syteza.ngaripatient.http.request;

import com.syteza.ngaripatient.http.BaseRequest;
import com.syteza.ngaripatient.http.BaseResponse;

import eh.entity.mpi.Patient;

/**
 * Registers a user with its patient and password; the server checks the SMS code sent to the patient's mobile.
 */
public class PatientUserSevice_CreatePatientUserRequest implements BaseRequest {
    public Patient patient;
    public String password;
    public String verifycode;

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
        return "createPatientUser";
    }

    @Override
    public String getServiceId() {
        return "eh.patientUserSevice";
    }
}
