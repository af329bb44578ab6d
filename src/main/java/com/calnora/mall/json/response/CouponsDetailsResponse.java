/*
 * Reads one coupon from data.info into a CouponsEntity; couponsEntity stays null when data or info
 * is missing.
 */
package com.calnora.mall.json.response;

import com.calnora.mall.entity.CouponsEntity;

import org.json.JSONObject;

public class CouponsDetailsResponse extends BaseResponseJson {
    public CouponsEntity couponsEntity;
    @Override
    protected void parseCustom(String jsonStr) {
        if (contentJson == null) return;
        JSONObject jsonObject = contentJson.optJSONObject("info");
        if (jsonObject != null){
            CouponsEntity entity = new CouponsEntity();
            entity.parase(jsonObject);
            // Assigned only after parase returns.
            this.couponsEntity = entity;
        }
    }
}
