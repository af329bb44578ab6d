/*
 * Holds a partner profile reply: portrait, nickname, qrcode and parnter_balance. All are strings
 * reached through getters and are null until filled from outside.
 */
package com.calnora.mall.json.response;

public class UserMyParnterBean extends BaseResponseGson {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String portrait;
        private String nickname;
        private String qrcode;
        /**
         * The balance is text, so arithmetic on it needs parsing first.
         */
        private String parnter_balance;

        public String getPortrait() {
            return portrait;
        }

        public String getNickname() {
            return nickname;
        }

        public String getQrcode() {
            return qrcode;
        }

        public String getParnter_balance() {
            return parnter_balance;
        }
    }
}
