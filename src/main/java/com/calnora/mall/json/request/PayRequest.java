package com.calnora.mall.json.request;

/**
 * Holds the fields of a payment request: password, price, type id, pay type and order id.
 */
public class PayRequest extends TokenRequestJson {
    public String pwd;
    public String price;
    public int type_id;
    public int paytype;
    public String order_id;
}
