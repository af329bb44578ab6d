package com.calnora.mall.json.request;

/**
 * Holds an openid that is read through the getter and has no setter.
 */
public class OauthParamJson {
    private String openid;

    public String getOpenid() {
        return openid;
    }

}
