/*
 * Paged list of CollectPerson entries parsed from data.rows, with page and totalpage read
 * alongside.
 */
package com.calnora.mall.json.response;

import com.calnora.mall.entity.CollectPerson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectPersonResponse  extends BaseResponseJson{

    public int page;
    public int totalpage;
    public List<CollectPerson> personArry = new ArrayList<>();

    @Override
    protected void parseCustom(String jsonStr) {
        if (contentJson == null) {
            return;
        }
        // Both default to 0 when the keys are absent or not numeric.
        page = contentJson.optInt("page",0);
        totalpage = contentJson.optInt("totalpage",0);

        JSONArray jsonArray = contentJson.optJSONArray("rows");
        // An empty rows array leaves personArry empty, not null.
        if (jsonArray != null && jsonArray.length() > 0){
            for (int i = 0;i < jsonArray.length();i++){
                // A row that is not an object reaches parase as null, and the entity is still
                // added.
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                CollectPerson entity = new CollectPerson();
                entity.parase(jsonObject);
                if (entity != null){
                    personArry.add(entity);
                }
            }
        }
    }
}
