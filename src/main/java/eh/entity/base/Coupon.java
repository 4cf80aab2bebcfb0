package eh.entity.base;

import java.io.Serializable;

/**
 * 优惠券: the order amount, the amount it takes off and what is left to pay.
 */
public class Coupon implements Serializable {

    private static final long serialVersionUID = 5507447126983306817L;

    public int couponId;
    public double orderAmount;
    public double discountAmount;
    public double actualPrice;
}
