/*
 * Handles two login routes: mobile number and password, or WeChat authorization through ShareSDK.
 * Both post through BaseModel and report to the same callback, told apart by request code.
 */
package com.calnora.mall.dao;

import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.dorbenia.framelib.utlis.SecureUtils;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.json.request.AuthLoginRequestJson;
import com.calnora.mall.json.request.LoginRequestJson;
import com.calnora.mall.json.request.OauthParamJson;

/**
 * 登录请求
 **/
public class LoginEngine extends BaseModel {
    public LoginEngine(OnResponseCallback onResponseCallback) {
        super(onResponseCallback);
    }

    public void sendLogin(int requestCode, String username, String pwd) {
        LoginRequestJson json = new LoginRequestJson();
        json.mobile = username;
        // The password is MD5-encoded before it is sent, so the server receives the digest, never
        // the typed text.
        json.pwd = SecureUtils.md5Encode(pwd);
        json.client_type = "1";
        json.user_type = "1";
        String url = "public/login/user_login";
        postRequest(url, json.encodeRequest(), requestCode);
    }

    public void authLogin(int reqCode) {
        Gson gson = new Gson();
        AuthLoginRequestJson json = new AuthLoginRequestJson();
        // Reads WeChat's stored authorization data from ShareSDK, so the user must already have
        // authorized WeChat before this is called.
        PlatformDb platDb=ShareSDK.getPlatform(Wechat.NAME).getDb();
        String param_data = platDb.exportData();
        // Parsing into OauthParamJson and serializing again keeps only the fields that class
        // declares; Gson drops the rest.
        json.oauth_param = gson.toJson(gson.fromJson(param_data, OauthParamJson.class));
        json.open_id = platDb.getUserId();
        postRequest("public/login/oAuthLogin", json.encodeRequest(), reqCode);
    }
}
