/*
 * Holds a paged list reply. data has a page number and rows, and each row holds a description,
 * type, price and creation time, all as strings.
 */
package com.calnora.mall.json.response;

import java.util.List;

public class PublicityRes extends BaseResponseGson {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int page;
        /**
         * Nothing in the class creates this list, so getRows returns null, not an empty list,
         * until it is filled from outside.
         */
        private List<RowsBean> rows;

        public int getPage() {
            return page;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {

            private String desc;
            private String type;
            private String price;
            private String createtime;

            public String getDesc() {
                return desc;
            }

            public String getType() {
                return type;
            }

            public String getPrice() {
                return price;
            }

            public String getCreatetime() {
                return createtime;
            }
        }
    }
}
