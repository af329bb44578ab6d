/*
 * Holds a reply whose data carries the partner status code as an int and a shop id as a string,
 * both read through getters.
 */
package com.calnora.mall.json.response;

public class ReceiveBeanRes extends BaseResponseGson {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int parnter_status; //1合伙人未开通 2合伙人审核中 3合伙人已开通 4店铺审核中 5开通店铺
        private String shop_id;

        public int getParnter_status() {
            return parnter_status;
        }

        public String getShop_id() {
            return shop_id;
        }
    }
}
