/*
 * Holds a page of shops. data carries a count string, a page int and rows, and each row holds a
 * shop's id, name, logo, city name, distance and task count.
 */
package com.calnora.mall.json.response;

import java.util.List;

public class UserMyFromShopBean extends BaseResponseGson {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * count is a string while page is an int, so the total needs parsing before it can be
         * compared with a row count.
         */
        private String count;
        private int page;
        private List<RowsBean> rows;

        public String getCount() {
            return count;
        }

        public int getPage() {
            return page;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {

            private String id;
            private String name;
            private String logo;
            private String city_name;
            /**
             * distance is kept as text, and nothing in this class converts or formats it.
             */
            private String distance;
            private int task_nums;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }

            public String getCity_name() {
                return city_name;
            }

            public String getDistance() {
                return distance;
            }

            public int getTask_nums() {
                return task_nums;
            }
        }
    }
}
