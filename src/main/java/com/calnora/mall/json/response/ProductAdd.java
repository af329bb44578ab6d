/*
 * Holds a reply whose data carries a product_id string. It extends no response base class.
 */
package com.calnora.mall.json.response;

public class ProductAdd {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String product_id;

        public String getProduct_id() {
            return product_id;
        }
    }
}
