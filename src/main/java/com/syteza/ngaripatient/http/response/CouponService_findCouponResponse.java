package com.syteza.ngaripatient.http.response;

import com.syteza.ngaripatient.http.BaseResponse;

import eh.entity.base.Coupon;

import java.util.List;

/**
 * The coupons usable for an order; with bindFlag the first one is fixed.
 */
public class CouponService_findCouponResponse implements BaseResponse {
    public List<Coupon> coupons;
    public boolean bindFlag;
    public int num;
}
