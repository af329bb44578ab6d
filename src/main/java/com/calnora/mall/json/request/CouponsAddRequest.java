package com.calnora.mall.json.request;

/**
 * Holds the fields of a request that adds a coupon: its time range, prices and description.
 */
public class CouponsAddRequest extends TokenRequestJson {
    public String end_time;
    public String start_time;
    public String full_price;
    public String reduce_price;
    public String desc;
}
