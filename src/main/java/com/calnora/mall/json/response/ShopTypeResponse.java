/*
 * Parses shop categories from the "data" array in the inherited contentJson into ShopType items.
 * Each item implements the picker view interface and shows its name as the picker text.
 */
package com.calnora.mall.json.response;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopTypeResponse extends BaseResponseJson {
    public List<ShopType> shopTypeArry = new ArrayList<>();

    @Override
    protected void parseCustom(String orig) {
        if (contentJson == null) return;
        JSONArray ary = this.contentJson.optJSONArray("data");
        if (ary != null && ary.length() > 0) {
            for (int i = 0; i < ary.length(); i++) {
                JSONObject json = ary.optJSONObject(i);
                // A non-object entry still adds a ShopType, because paras returns early on null
                // and leaves id 0 and name and icon null. So shopTypeArry grows by exactly the
                // array length on each call.
                ShopType type = new ShopType();
                type.paras(json);
                shopTypeArry.add(type);
            }
        }
    }

    public class ShopType implements IPickerViewData{
        public int id;
        public String name;
        public String icon;

        public void paras(JSONObject json) {
            if (json == null) return;
            this.id = json.optInt("id", 0);
            this.name = json.optString("name", "");
            this.icon = json.optString("icon", "");
        }

        @Override
        public String getPickerViewText() {
            return name;
        }
    }
}
