/*
 * Holds a page of users. data has page, count and rows, and each user has a nickname, portrait and
 * createtime.
 */
package com.calnora.mall.json.response;

import java.util.List;

public class UserMyFromUserBean extends BaseResponseGson {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int page;
        private int count;
        private List<UserBean> rows;

        public int getCount() {
            return count;
        }

        public int getPage() {
            return page;
        }

        public List<UserBean> getRows() {
            return rows;
        }

        public static class UserBean {

            private String nickname;
            private String portrait;
            /**
             * createtime is a long, unlike the string times in the other replies. The class does
             * not fix its unit.
             */
            private long createtime;

            public String getNickname() {
                return nickname;
            }

            public String getPortrait() {
                return portrait;
            }

            public long getCreatetime() {
                return createtime;
            }
        }
    }
}
