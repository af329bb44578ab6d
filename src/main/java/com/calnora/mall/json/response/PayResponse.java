/*
 * Reads payment fields from the inherited contentJson and skips all of them when it is null.
 */
package com.calnora.mall.json.response;

import org.json.JSONObject;

public class PayResponse extends BaseResponseJson {
    public String Paycode;
    public String errInfo;
    public int  pay_type;
    public String alipay_param;
    public JSONObject payInfo;

    @Override
    protected void parseCustom(String orig) {
        if(this.contentJson==null)
            return;
        // The reply's "code" key lands in Paycode. Missing string keys read as empty strings, a
        // missing pay_type as 0, and a missing payInfo as null.
        Paycode= contentJson.optString("code");
        errInfo= contentJson.optString("errInfo");
        pay_type = contentJson.optInt("pay_type");
        alipay_param=contentJson.optString("alipay_param");
        payInfo=contentJson.optJSONObject("payInfo");
    }
}
