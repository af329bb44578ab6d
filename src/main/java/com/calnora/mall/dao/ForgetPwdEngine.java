/*
 * Builds a reset-password request from mobile number, new password and SMS code and posts it to
 * "public/login/forget_psw", reporting back through the constructor's callback.
 */
package com.calnora.mall.dao;

import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.json.request.ForgetPwdRequestJson;

public class ForgetPwdEngine extends BaseModel{

    public ForgetPwdEngine(OnResponseCallback onResponseCallback) {
        super(onResponseCallback);
    }

    public void sendForgetPwd(int requestCode, String username, String pwd, String smsCode){
        ForgetPwdRequestJson json = new ForgetPwdRequestJson();
        json.mobile = username;
        json.pwd = pwd;
        // The SMS code must come from an earlier send-code call, such as
        // GetSMSEngineModel.sendSMSCode.
        json. code= smsCode;
        // User type is always "1" for this client.
        json.user_type = "1";
        String url = "public/login/forget_psw";
        postRequest(url, json.encodeRequest(), requestCode);
    }
}
