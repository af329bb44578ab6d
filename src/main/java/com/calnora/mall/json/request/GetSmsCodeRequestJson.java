package com.calnora.mall.json.request;

/**
 * Holds the fields for requesting an SMS code for a mobile number and user type.
 */
public class GetSmsCodeRequestJson extends TokenRequestJson {
    //1 注册 2找回密码  3email
    public int type;
    public String mobile;
    public int user_type;
}
