package com.calnora.mall.json.request;

/**
 * Holds the fields of a request keyed by a user coupon id and a user id.
 */
public class ScanOffJson extends TokenRequestJson {
    public String user_coupon_id;
    public String user_id;
}
