/*
 * Asks method recommendDoctors of service eh.doctor for doctors suited to a patient's area, age
 * and sex. The reply has the same doctor-with-settings list type as the search and followed-doctor
 * requests.
 */
package com.syteza.ngaripatient.http.request;

import com.syteza.ngaripatient.http.BaseRequest;
import com.syteza.ngaripatient.http.BaseResponse;
import com.syteza.ngaripatient.http.response.OperationRecords_findDocByMpiIdForHealthResponse;

/**
 * Doctors recommended for the patient; a null homeArea is left out of the body.
 */
public class RecommendDoctorsRequest implements BaseRequest {
    /**
     * Area code of the patient.
     */
    public String homeArea;
    /**
     * The patient's age; 0 if it is never set.
     */
    public int age;
    /**
     * The patient's sex, as a string code.
     */
    public String sex;

    @Override
    public boolean isMap() {
        return false;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return OperationRecords_findDocByMpiIdForHealthResponse.class;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String getMethod() {
        return "recommendDoctors";
    }

    @Override
    public String getServiceId() {
        return "eh.doctor";
    }
}
