/*
 * A request to method getByMpiId of service eh.patient. The reply is decoded straight into
 * Patient, which implements BaseResponse itself.
 */
package com.syteza.ngaripatient.http.request;

import com.syteza.ngaripatient.http.BaseRequest;
import com.syteza.ngaripatient.http.BaseResponse;

import eh.entity.mpi.Patient;

/**
 * Reads a patient.
 */
public class Patient_getByMpiIdRequest implements BaseRequest {
    /**
     * The patient index id used as the lookup key.
     */
    public String mpiId;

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
        return "getByMpiId";
    }

    @Override
    public String getServiceId() {
        return "eh.patient";
    }
}
