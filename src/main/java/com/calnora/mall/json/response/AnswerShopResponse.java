/*
 * Paged response listing shops under data.rows as shop_id and shop_name strings, with the page
 * number beside them. All values are read through getters.
 */
package com.calnora.mall.json.response;

import java.util.List;

public class AnswerShopResponse extends BaseResponseGson {

    /**
     * rows : [{"shop_id":"666","shop_name":""}]
     * page : 1
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int page;
        private List<RowsBean> rows;

        /**
         * Reads 0 when page was absent, the int default.
         */
        public int getPage() {
            return page;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        /**
         * shop_id is numeric in the sample but held as a String.
         */
        public static class RowsBean {
            /**
             * shop_id : 666
             * shop_name
             */

            private String shop_id;
            private String shop_name;

            public String getShop_id() {
                return shop_id;
            }

            public String getShop_name() {
                return shop_name;
            }
        }
    }
}
