/*
 * Paged coupon list. page and totalpage default to 0, and each object in data.rows becomes a
 * CouponsEntity appended to entitiesArry.
 */
package com.calnora.mall.json.response;

import com.calnora.mall.entity.CouponsEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponsRespons extends BaseResponseJson {

    public int totalpage;
    public int page;
    /**
     * Pre-created and only appended to, so parsing twice repeats entries.
     */
    public List<CouponsEntity> entitiesArry = new ArrayList<>();
    @Override
    protected void parseCustom(String jsonStr) {
        // No data object leaves the list empty.
        if (this.contentJson == null) {
            return;
        }
        totalpage = contentJson.optInt("totalpage",0);
        page = contentJson.optInt("page",0);

        JSONArray jsonArray = contentJson.optJSONArray("rows");
        if (jsonArray != null && jsonArray.length() > 0){
            for (int i = 0; i<jsonArray.length();i++){
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                // Rows that are not objects are skipped rather than parsed.
                if (jsonObject != null){
                    CouponsEntity entity = new CouponsEntity();
                    entity.parase(jsonObject);
                    entitiesArry.add(entity);
                }
            }
        }
    }


}
