/*
 * Describes the findBusCouponsWithBus call of service eh.couponService, with bussType and
 * consultId as body fields; the reply is mapped onto CouponService_findCouponResponse.
 */
package com.syteza.ngaripatient.http.request;

import com.syteza.ngaripatient.http.BaseRequest;
import com.syteza.ngaripatient.http.BaseResponse;
import com.syteza.ngaripatient.http.response.CouponService_findCouponResponse;

/**
 * The coupons usable for the order of a consultation.
 */
public class FindBusCouponsWithBusRequest implements BaseRequest {
    /**
     * A primitive int, so an unset value is sent as 0.
     */
    public int bussType;
    /**
     * Kept as a String, like consultId in AppOrderRequest.
     */
    public String consultId;

    @Override
    public boolean isMap() {
        return false;
    }

    @Override
    public Class<? extends BaseResponse> getResponseClass() {
        return CouponService_findCouponResponse.class;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String getMethod() {
        return "findBusCouponsWithBus";
    }

    @Override
    public String getServiceId() {
        return "eh.couponService";
    }
}
