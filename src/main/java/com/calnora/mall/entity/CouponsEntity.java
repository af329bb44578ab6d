/*
 * Holds a coupon read from JSON by parase, with getDesc supplying a fixed label when the
 * description is empty.
 */
package com.calnora.mall.entity;

import com.dorbenia.framelib.utlis.TextUtil;

import org.json.JSONObject;

public class CouponsEntity {
        public int id;

        public int shop_id;

        public String desc;

        public int ym_id;

        public int full_price;

        public int reduce_price;

        public int status;

        public String name;

        public long start_time;

        public long end_time;

        public String shop_name;

    /**
     * Returns at once on null, leaving the fields as they were. Each missing key falls back to 0,
     * 0L or an empty string, so both times default to 0.
     */
    public void parase(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        id = jsonObject.optInt("id", 0);
        shop_id = jsonObject.optInt("shop_id", 0);
        ym_id = jsonObject.optInt("ym_id", 0);
        full_price = jsonObject.optInt("full_price", 0);
        reduce_price = jsonObject.optInt("reduce_price", 0);
        status = jsonObject.optInt("status", 0);
        name = jsonObject.optString("name", "");
        start_time = jsonObject.optLong("start_time", 0);
        end_time = jsonObject.optLong("end_time", 0);
        shop_name = jsonObject.optString("shop_name", "");
        desc = jsonObject.optString("desc", "");
    }

    /**
     * Returns the fixed fallback label when TextUtil.isEmpty reports desc as empty, and desc
     * itself otherwise.
     */
    public String getDesc() {
        if (TextUtil.isEmpty(desc)) {
            return "【全场】通用";
        }
        return desc;
    }
}
