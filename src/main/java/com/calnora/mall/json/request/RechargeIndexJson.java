package com.calnora.mall.json.request;

/**
 * Holds the fields of a recharge request that carries only a price string.
 */
public class RechargeIndexJson extends TokenRequestJson {
    public String price;
}
