/*
 * Sends a Patient to method perfectPatientUserInfo of service eh.patient and reads the reply as a
 * Patient. It has the same shape as the update request; only the method name differs.
 */
package com.syteza.ngaripatient.http.request;

import com.syteza.ngaripatient.http.BaseRequest;
import com.syteza.ngaripatient.http.BaseResponse;

import eh.entity.mpi.Patient;

/**
 * Completes the patient's name and ID card; the reply is the stored patient.
 */
public class PerfectPatientUserInfoRequest implements BaseRequest {
    /**
     * The patient whose name and ID card are to be completed.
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
        return "perfectPatientUserInfo";
    }

    @Override
    public String getServiceId() {
        return "eh.patient";
    }
}
