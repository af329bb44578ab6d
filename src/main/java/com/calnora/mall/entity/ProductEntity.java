/*
 * Holds a product read from JSON. The id and both prices are strings, and only status is an int.
 */
package com.calnora.mall.entity;

import org.json.JSONObject;

public class ProductEntity {
        public String id;

        public int status;

        public String name;

        public String price;

        public String logo;

        public String cost_price;

        public String content;

        public String images;

    /**
     * Null input leaves the fields unchanged. Missing keys give an empty string, or 0 for status.
     */
    public void parase(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        id = jsonObject.optString("id", "");
        status = jsonObject.optInt("status", 0);
        name = jsonObject.optString("name", "");
        logo = jsonObject.optString("logo", "");
        price = jsonObject.optString("price", "");
        cost_price = jsonObject.optString("cost_price", "");
        content = jsonObject.optString("content", "");
        images = jsonObject.optString("images", "");
    }
}
