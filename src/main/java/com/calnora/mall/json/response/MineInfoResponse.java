/*
 * Holds a user's profile and account summary under a single data object exposed through read-only
 * getters. No field is assigned anywhere in this class.
 */
package com.calnora.mall.json.response;


public class MineInfoResponse extends BaseResponseGson {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String portrait;
        private String sex;
        private String acct_balance;
        private int paypsw;
        private int coupon_num;
        private int message_num;
        private int age;
        private String birthday;
        private String nickname;
        private int status;

        public int getCoupon_num() {
            return coupon_num;
        }

        public int getMessage_num() {
            return message_num;
        }

        public int getStatus() {
            return status;
        }

        public String getPortrait() {
            // The only getter that guards against null: a missing portrait becomes "". The other
            // string getters may return null, and the int getters return 0 when unset.
            return portrait==null?"":portrait;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSex() {
            return sex;
        }

        public int getAge() {
            return age;
        }

        public String getAcct_balance() {
            return acct_balance;
        }

        public int getPaypsw() {
            return paypsw;
        }
    }
}
