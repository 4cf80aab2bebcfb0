package com.syteza.ngaripatient.http.response;

import com.syteza.ngaripatient.http.BaseResponse;

import eh.entity.msg.Banner;

import java.util.ArrayList;

/**
 * The reply is a JSON array of banners.
 */
public class FindBannerByDoctorIdResponse extends ArrayList<Banner> implements BaseResponse {
}
