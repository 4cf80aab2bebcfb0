package com.syteza.ngaripatient.http.response;

import com.syteza.ngaripatient.http.BaseResponse;

import eh.entity.msg.Ad;

import java.util.ArrayList;

/**
 * The home page banners (ads).
 */
public class FindBannerForWXHealthResponse extends ArrayList<Ad> implements BaseResponse {
}
