/*
 * A reply that holds its doctors in a field rather than being the list itself.
 */
package com.syteza.ngaripatient.http.response;

import com.syteza.ngaripatient.http.BaseResponse;

import eh.entity.base.Doctor;

import java.util.List;

public class DoctorsRecommendedForScrollResponse implements BaseResponse {
    public List<Doctor> doctors;
}
