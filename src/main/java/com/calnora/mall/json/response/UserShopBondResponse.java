/*
 * Holds a shop bond reply. data has the user's ym_id, nickname and portrait, and the bond amount
 * and bond_time as strings, plus is_expired as an int.
 */
package com.calnora.mall.json.response;

public class UserShopBondResponse extends BaseResponseGson {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The only int field, so it reads 0 until filled from outside. The class gives no meaning
         * to its values.
         */
        private int is_expired;
        private String ym_id;
        private String nickname;
        private String portrait;
        private String bond_time;
        private String bond;

        public String getPortrait() {
            return portrait;
        }

        public String getNickname() {
            return nickname;
        }

        public String getYm_id() {
            return ym_id;
        }

        public String getBond_time() {
            return bond_time;
        }

        public String getBond() {
            return bond;
        }

        public int getIs_expired() {
            return is_expired;
        }
    }
}
