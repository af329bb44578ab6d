/*
 * Parses one page of bonus detail records into the total count as text, the page and totalpage
 * numbers, and a RowsBean for each element of rows, appended in array order. Each RowsBean copies
 * nine string fields with optString and replaces a JSON null, which optString renders as "null",
 * with an empty string. Parsing stops early and leaves every field at its default if the inherited
 * contentJson is null.
 */
package com.calnora.mall.json.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyBonusDeatilsResponse extends BaseResponseJson {
    public String count;
    public int page;
    public int totalpage;
    /**
     * Shared by every parse into this instance. Entries are only added, never cleared.
     */
    public List<RowsBean> rows = new ArrayList<>();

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
                // This local variable shadows the list field, which is why the add below goes
                // through this.rows.
                RowsBean rows = new RowsBean();
                rows.paseJson(array.optJSONObject(i));
                this.rows.add(rows);
            }
        }
    }

    /**
     * An inner class, so each instance belongs to an enclosing response. In this file it is
     * created only by parseCustom.
     */
    public class RowsBean {
        public String id;
        public String type;
        public String price;
        public String item_id;
        public String desc;
        public String form_id;
        public String form_type;
        public String createtime;
        public String shop_name;

        /**
         * A non-object rows element arrives here as null and leaves every field null. A key that
         * is present but null ends up as "".
         */
        public void paseJson(JSONObject json) {
            if (json == null) {
                return;
            }
            id = json.optString("id");
            if ("null".equals(id)) {
                id = "";
            }
            type = json.optString("type");
            if ("null".equals(type)) {
                type = "";
            }
            price = json.optString("price");
            if ("null".equals(price)) {
                price = "";
            }
            item_id = json.optString("item_id");
            if ("null".equals(item_id)) {
                item_id = "";
            }
            desc = json.optString("desc");
            if ("null".equals(desc)) {
                desc = "";
            }
            form_id = json.optString("form_id");
            if ("null".equals(form_id)) {
                form_id = "";
            }
            form_type = json.optString("form_type");
            if ("null".equals(form_type)) {
                form_type = "";
            }
            createtime = json.optString("createtime");
            if ("null".equals(createtime)) {
                createtime = "";
            }
            shop_name = json.optString("shop_name");
            if ("null".equals(shop_name)) {
                shop_name = "";
            }
        }
    }
}
