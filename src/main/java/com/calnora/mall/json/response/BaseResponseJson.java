/*
 * Base for hand-parsed responses. parse reads code, msg, action and the data object, then either
 * signals a login-state change or lets the subclass read data.
 */
package com.calnora.mall.json.response;

import com.calnora.mall.ui.QXApp;

import org.json.JSONObject;

public abstract class BaseResponseJson {
    public int code;
    public String msg;
    public String action;
    public JSONObject contentJson;

    /**
     * Bad JSON is caught and printed, leaving code at 0 and contentJson null, which subclasses
     * check.
     */
    protected void parseCommon(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            code = jsonObject.optInt("code");
            msg = jsonObject.optString("msg");
            action = jsonObject.optString("action");

            contentJson = jsonObject.optJSONObject("data");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void parse(String jsonStr){
        parseCommon(jsonStr);
        /**登录状态改变*/
        if((code <= -101 && code >= -104) || code == -1001 || code == -1004){
            QXApp.getAppSelf().getEventDispatcher().sendEmptyMessage(1003);
        }else{
            parseCustom(jsonStr);
        }
    }

    protected abstract void parseCustom(String jsonStr);
}
