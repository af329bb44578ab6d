package com.calnora.mall.json.request;

/**
 * Holds the fields of a registration request: user and client type, mobile, code, password and
 * profile details. Every value is a string.
 */
public class RegisterRequestJson extends BaseRequestJson {
    public String user_type;
    public String client_type;
    public String mobile;
    public String code;
    public String pwd;
    public String sex;
    public String birthday;
    public String age;
}
