/*
 * Response listing users under data.rows. Each user has a user_id, username, nickname and
 * portrait, all kept as strings and read through getters.
 */
package com.calnora.mall.json.response;

import java.util.List;

public class AnswerPeopelResonse extends BaseResponseGson {

    /**
     * rows : [{"user_id":"2","username":"","nickname":"","portrait":""}]
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RowsBean> rows;

        /**
         * Null when the payload lacks rows.
         */
        public List<RowsBean> getRows() {
            return rows;
        }

        /**
         * user_id is numeric in the sample but stored as a String, so compare it with equals
         * rather than as a number.
         */
        public static class RowsBean {
            /**
             * user_id : 2
             * username
             * nickname
             * portrait
             */

            private String user_id;
            private String username;
            private String nickname;
            private String portrait;

            public String getUser_id() {
                return user_id;
            }

            public String getUsername() {
                return username;
            }

            public String getNickname() {
                return nickname;
            }

            public String getPortrait() {
                return portrait;
            }
        }
    }
}
