package com.calnora.mall.json.request;

/**
 * Holds the fields of a third-party login request. client_type defaults to "1" and auth_type
 * defaults to 2.
 */
public class AuthLoginRequestJson extends BaseRequestJson {
    //授权参数
    public String oauth_param;
    public String open_id;
    public String client_type = "1";
    //        1 微信授权 2QQ授权 3微博授权
    public int auth_type = 2;
}
