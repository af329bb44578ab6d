package com.calnora.mall.json.request;

/**
 * Holds the fields of a paged coupon request filtered by username.
 */
public class HaveCouponJson extends TokenRequestJson {
    public String username;
    public int page;
    public int pagesize;
}
