/*
 * Registers a new account by posting mobile, password, SMS code and profile fields (sex, age,
 * birthday) to "public/register/reg".
 */
package com.calnora.mall.dao;

import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.json.request.RegisterRequestJson;

public class RegisterEngine extends BaseModel{
    public RegisterEngine(OnResponseCallback onResponseCallback) {
        super(onResponseCallback);
    }

    public void jumpRegister(int requestCode, String username, String pwd, String smsCode,String sex,String birthday,String age){
        RegisterRequestJson json = new RegisterRequestJson();
        json.mobile = username;
        // The password is sent as passed in; no encoding is applied here.
        json.pwd = pwd;
        json.code = smsCode;
        // User and client types are always "1" for this client.
        json.user_type = "1";
        json.client_type = "1";
        json.sex = sex;
        json.age = age;
        json.birthday = birthday;
        String url = "public/register/reg";
        postRequest(url, json.encodeRequest(), requestCode);
    }
}
