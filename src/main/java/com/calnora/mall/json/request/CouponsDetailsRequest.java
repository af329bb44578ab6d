package com.calnora.mall.json.request;

/**
 * Holds the fields of a coupon detail request, keyed by an int coupon id.
 */
public class CouponsDetailsRequest extends TokenRequestJson {
    public int coupon_id;
}
