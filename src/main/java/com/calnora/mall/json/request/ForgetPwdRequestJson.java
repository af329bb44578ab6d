package com.calnora.mall.json.request;

/**
 * Holds the fields for resetting the login password: token, mobile, user type, code and password.
 */
public class ForgetPwdRequestJson extends BaseRequestJson {
    public String token;
    public String mobile;
    public String user_type;
    public String code;
    public String pwd;

}
