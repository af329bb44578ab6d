/*
 * Reads a bonus account summary: two balance strings, a total_price double, a float rate, and
 * integer and string withdrawal limits. The balance strings default to "0.00" when their value is
 * JSON null.
 */
package com.calnora.mall.json.response;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBonusResponse extends BaseResponseJson {

    public String is_withdraw;
    public String min_withdraw;
    public String acct_balance;
    public String parnter_balance;
    public double total_price;
    public float rate;
    public int min_price;

    @Override
    protected void parseCustom(String jsonString) {
        if (contentJson == null) {
            return;
        }
        JSONObject obj = contentJson;
        acct_balance = obj.optString("acct_balance");
        if ("null".equals(acct_balance)) {
            acct_balance = "0.00";
        }
        parnter_balance = obj.optString("parnter_balance");
        if ("null".equals(parnter_balance)) {
            parnter_balance = "0.00";
        }
        try {
            // getDouble throws on a missing or non-numeric value. The exception is only printed,
            // so total_price stays 0.0 on a fresh object and the remaining fields are still read.
            total_price = obj.getDouble("total_price");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // optDouble returns NaN when rate is missing, so the cast yields Float.NaN, not 0.
        rate = (float) obj.optDouble("rate");
        min_price = obj.optInt("min_price");
        is_withdraw = obj.optString("min_price");
        min_withdraw = obj.optString("min_withdraw");
    }
}
