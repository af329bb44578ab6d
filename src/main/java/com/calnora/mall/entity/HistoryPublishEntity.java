/*
 * Holds one published-history record. parase fills every field from a JSON object, and getters
 * expose all fields except coupon_id. Only id, status and coupon_id are ints. The remaining values
 * are read with optString, so numeric JSON values come back in their text form.
 */
package com.calnora.mall.entity;

import org.json.JSONObject;

public class HistoryPublishEntity {

        public int id;

        public int coupon_id;

        public String coupon_name;

        public String logo;

        public String look_num;

        public String title;

        public String reward_price;
        public int status;

        public String stock;

        public String participants_nums;

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getStock() {
        return stock;
    }

    public String getLogo() {
        return logo;
    }

    public String getLook_num() {
        return look_num;
    }

    public String getReward_price() {
        return reward_price;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public String getParticipants_nums() {
        return participants_nums;
    }

    /**
     * A null object returns early and leaves the fields untouched. A missing key gives 0 for ints
     * and an empty string for text, so after parsing a non-null object the string getters do not
     * return null.
     */
    public void parase(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        id = jsonObject.optInt("id", 0);
        status = jsonObject.optInt("status", 0);
        coupon_id = jsonObject.optInt("coupon_id", 0);
        stock = jsonObject.optString("stock", "");
        logo = jsonObject.optString("logo", "");
        look_num = jsonObject.optString("look_num", "");
        reward_price = jsonObject.optString("reward_price", "");
        coupon_name = jsonObject.optString("coupon_name", "");
        title = jsonObject.optString("title", "");
        participants_nums = jsonObject.optString("participants_nums", "");
    }
}
