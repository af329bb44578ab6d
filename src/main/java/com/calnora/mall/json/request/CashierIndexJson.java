package com.calnora.mall.json.request;

public class CashierIndexJson extends TokenRequestJson {
    //    2 充值 3支付 4普通支付 5优惠券支付
    public String type_id;
    /**
     * type_id is a string here, while PayRequest uses an int type_id.
     */
    public String pay_type;
    public String pwd;
    //支付的订单号
    public String order_id;

}
