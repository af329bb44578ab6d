/*
 * Parses a page of collected shops into a count string, page and totalpage integers, and one
 * Collect for each element of rows, added in array order. Each Collect copies its shop fields,
 * mapping a JSON null string value to "". distance and business_status are read as ints that fall
 * back to 0. A null contentJson leaves every field at its default and the list empty.
 */
package com.calnora.mall.json.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCollectResponse extends BaseResponseJson {
    public String count;
    public int page;
    public int totalpage;
    /**
     * Appended to by each parseCustom call and never cleared.
     */
    public List<Collect> rows = new ArrayList<>();

    @Override
    protected void parseCustom(String jsonString) {
        if (contentJson == null) {
            return;
        }
        JSONObject obj = contentJson;
        count = obj.optString("count");
        if ("null".equals(count)) {
            count = "";
        }
        page = obj.optInt("page");
        totalpage = obj.optInt("totalpage");
        JSONArray array = obj.optJSONArray("rows");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // A Collect is added even when the element is not an object, so the list size
                // equals the array length. For example, [{...}, 5] gives two entries, and the
                // second has null fields.
                Collect collect = new Collect();
                collect.paseJson(array.optJSONObject(i));
                rows.add(collect);
            }
        }
    }

    public class Collect {
        public String coll_id;
        public String id;
        public String name;
        public String logo;
        public String score;
        public String address;
        public String longitude;
        public String latitude;
        public int distance;
        public String cat_name;
        public int business_status;

        public void paseJson(JSONObject json) {
            if (json == null) {
                return;
            }
            coll_id = json.optString("coll_id");
            if ("null".equals(coll_id)) {
                coll_id = "";
            }
            id = json.optString("id");
            if ("null".equals(id)) {
                id = "";
            }
            name = json.optString("name");
            if ("null".equals(name)) {
                name = "";
            }
            logo = json.optString("logo");
            if ("null".equals(logo)) {
                logo = "";
            }
            score = json.optString("score");
            if ("null".equals(score)) {
                score = "";
            }
            address = json.optString("address");
            if ("null".equals(address)) {
                address = "";
            }
            longitude = json.optString("longitude");
            if ("null".equals(longitude)) {
                longitude = "";
            }
            latitude = json.optString("latitude");
            if ("null".equals(latitude)) {
                latitude = "";
            }
            // Read as an int: the text "12" converts to 12, the number 1.5 truncates to 1, and a
            // non-numeric value such as "1.5km" gives 0.
            distance = json.optInt("distance");
            cat_name = json.optString("cat_name");
            if ("null".equals(cat_name)) {
                cat_name = "";
            }
            business_status = json.optInt("business_status");
        }
    }
}
