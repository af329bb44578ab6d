/*
 * Response listing answerable tasks under data.rows. Each row gives a title, stock, reward price,
 * look_num, logo, id, status and coupon name. The fields are named after the JSON keys and are
 * exposed only through getters.
 */
package com.calnora.mall.json.response;

import java.util.List;

public class AnswerIndexResponse extends BaseResponseGson {

    /**
     * rows : [{"title":"奶茶喝点","stock":400,"reward_price":"0.02","look_num":0,"logo":"/uploads/tmp/168536d6afdcfcbaaf2b795315deb95e.jpg","id":"1","status":0,"coupon_name":"单次"}]
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RowsBean> rows;

        /**
         * Stays null unless the payload contained rows.
         */
        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            /**
             * title : 奶茶喝点
             * stock : 400
             * reward_price : 0.02
             * look_num : 0
             * logo : /uploads/tmp/168536d6afdcfcbaaf2b795315deb95e.jpg
             * id : 1
             * status : 0
             * coupon_name : 单次
             */


            private String title;
            /**
             * Every row field is a String, including stock, look_num, status and id, which the
             * sample shows as numbers. Callers must parse them before comparing them or doing
             * arithmetic.
             */
            private String stock;
            private String reward_price;
            private String look_num;
            /**
             * In the sample, logo is a path beginning with /uploads rather than a full URL.
             */
            private String logo;
            private String id;
            private String status;
            private String coupon_name;

            public String getTitle() {
                return title;
            }

            public String getId() {
                return id;
            }


            public String getStock() {
                return stock;
            }


            public String getStatus() {
                return status;
            }


            public String getLogo() {
                return logo;
            }


            public String getLook_num() {
                return look_num;
            }

            public String getReward_price() {
                return reward_price;
            }

            public String getCoupon_name() {
                return coupon_name;
            }
        }
    }
}
