/*
 * Asks the server to send an SMS verification code to a mobile number. It builds its HTTP call
 * directly with HttpBuilder instead of BaseModel's post helper. Success and failure are still
 * routed to the inherited response callback.
 */
package com.calnora.mall.dao;

import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.json.request.GetSmsCodeRequestJson;
import com.calnora.mall.manager.UserInfoManager;
import com.calnora.mall.retrofit.HttpBuilder;

public class GetSMSEngineModel extends BaseModel {
    public GetSMSEngineModel(OnResponseCallback onResponseCallback) {
        super(onResponseCallback);
    }

    public void sendSMSCode(String mobile, int type, int requestCode){
        GetSmsCodeRequestJson json = new GetSmsCodeRequestJson();
        json.mobile = mobile;
        json.type = type;
        // Code types 3 and 4 also attach the current login token; every other type is sent without
        // one.
        json.user_type = 1;
        // 类型3、4需要携带登录令牌
        if(type == 3 || type == 4) {
            json.token = UserInfoManager.getInstance().getToken();
        }
        String url = "public/sms/sendCode";
        // onBindRequestEntity turns the encoded JSON into the request parameters; target carries
        // requestCode so the callback can tell replies apart.
        new HttpBuilder(url)
                .params( onBindRequestEntity(json.encodeRequest()))
                .tag(this)
                .target(requestCode)
                .success((s,o)-> onResponseCallback.onRequestSuccess(s,o))
                .error(s-> onResponseCallback.onRequestFailed(s[0].toString(), getErrorTag(s[1])))
                .post();
    }
}
