package com.calnora.mall.json.request;

/**
 * Holds the fields of a coupon delete request, keyed by an int id.
 */
public class DelCouponRes  extends TokenRequestJson{
    public int id;
}
