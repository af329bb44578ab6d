package com.calnora.mall.json.request;

/**
 * Holds the fields of a login request: user type, mobile, password and client type.
 */
public class LoginRequestJson extends BaseRequestJson {
    public String user_type;
    public String mobile;
    public String pwd;
    public String client_type;

}
