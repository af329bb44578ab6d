package com.calnora.mall.json.request;

/**
 * Holds the fields of a request that binds a phone number after third-party authorization.
 * user_type and client_type default to "1", and auth_type defaults to 2.
 */
public class BindPhoneRequest extends BaseRequestJson {
    public String user_type = "1";
    public String client_type = "1";
    public String mobile;
    public String code;
    public String pwd;
    public String nickname;
    public String age;
    public String portrait;
    public String sex;
    public String birthday;
    public String open_id;
    //    1 微信授权 2QQ授权 3微博授权
    public int auth_type = 2;

    //        绑定类型 0 第三方登陆后绑定 1第三方登录已注册绑定
    public int bind_type;

    //            授权参数
    public String oauth_param;
}
