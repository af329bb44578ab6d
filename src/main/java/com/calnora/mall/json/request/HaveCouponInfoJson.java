package com.calnora.mall.json.request;

/**
 * Holds the fields of a paged coupon info request, keyed by user id and ym_id.
 */
public class HaveCouponInfoJson extends TokenRequestJson {
    public String user_id;
    public String ym_id;
    public int page;
    public int pagesize;
}
