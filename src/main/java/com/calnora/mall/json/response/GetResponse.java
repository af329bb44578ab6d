/*
 * Response whose data reports a bond status, a type, a reason and an application status, all as
 * strings read through getters.
 */
package com.calnora.mall.json.response;

public class GetResponse extends BaseResponseGson {

    /**
     * bond_status : 0
     * type : 1
     * reason : 未审核
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Compare these with string literals such as "0", not ints, since every field is a String.
         */
        private String bond_status;
        private String type;
        private String reason;
        /** "-1" never applied, "0" under review, "1" passed, "2" refused. */
        private String status;

        public String getStatus() {
            return status;
        }

        public String getBond_status() {
            return bond_status;
        }

        public String getType() {
            return type;
        }

        public String getReason() {
            return reason;
        }
    }
}
