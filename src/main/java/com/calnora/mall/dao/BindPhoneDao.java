/*
 * Binds a phone number to a WeChat login. The request carries the caller's mobile, password, code
 * and profile fields plus the data ShareSDK has stored for the WeChat platform: OAuth data, user
 * id, nickname and avatar. It is posted to public/login/oAuthBind.
 */
package com.calnora.mall.dao;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.json.request.BindPhoneRequest;
import com.calnora.mall.json.request.OauthParamJson;

public class BindPhoneDao extends BaseModel{

    public BindPhoneDao(OnResponseCallback onResponseCallback) {
        super(onResponseCallback);
    }

    public void bind(int target, String mobile, String pwd, String code, int bind_type,String sex,String birthday,String age){
        BindPhoneRequest bindPhoneRequest = new BindPhoneRequest();
        bindPhoneRequest.mobile = mobile;
        bindPhoneRequest.bind_type = bind_type;
        bindPhoneRequest.code = code;
        bindPhoneRequest.pwd = pwd;
        bindPhoneRequest.sex = sex;
        bindPhoneRequest.birthday = birthday;
        bindPhoneRequest.age = age;

//        查询平台保存的用户信息
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        // Every WeChat value below is read from the platform's local store; no network call is
        // made here.
        PlatformDb db = plat.getDb();
//        登录信息
        OauthParamJson paramJsonBean = new Gson().fromJson(db.exportData(),OauthParamJson.class);
        // The exported data passes through a Gson round trip, so only fields declared in
        // OauthParamJson survive into oauth_param.
        bindPhoneRequest.oauth_param = new Gson().toJson(paramJsonBean);
//        uid
        bindPhoneRequest.open_id = db.getUserId();
//        昵称
        bindPhoneRequest.nickname = db.getUserName();
//        头像
        bindPhoneRequest.portrait = db.getUserIcon();
        postRequest("public/login/oAuthBind",bindPhoneRequest.encodeRequest(),target);
    }
}
