/*
 * Holds one person record, filled from a JSON object by parase.
 */
package com.calnora.mall.entity;

import org.json.JSONObject;

public class CollectPerson {
        public int id;

        public int user_id;

        public String username;

        public String portrait;

        public String nickname;

    /**
     * A null object leaves all fields unchanged. Missing or unreadable keys give 0 for ids and an
     * empty string for text.
     */
    public void parase(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        id = jsonObject.optInt("id", 0);
        user_id = jsonObject.optInt("user_id", 0);
        username = jsonObject.optString("username", "");
        portrait = jsonObject.optString("portrait", "");
        nickname = jsonObject.optString("nickname", "");
    }
}
