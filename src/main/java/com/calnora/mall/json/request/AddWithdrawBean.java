package com.calnora.mall.json.request;

/**
 * Holds the fields of a withdrawal request: amount, password, target id and type.
 */
public class AddWithdrawBean extends BaseRequestJson {
    public String token;
    public String price;
    public String psw;
    public String id;
    public String type; //1 提现到银行卡 2提现到支付宝
}
