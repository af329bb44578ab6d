package com.calnora.mall.json.request;

/**
 * Holds the fields for resetting the payment password with a mobile number and code.
 */
public class ForgetPayPswJson extends TokenRequestJson {
    public String mobile;
    public String code;
    public String paypsw;
}
