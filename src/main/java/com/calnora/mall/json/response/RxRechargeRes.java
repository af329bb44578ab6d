/*
 * Holds a recharge reply whose data carries only an order id string, read through getOrder_id.
 */
package com.calnora.mall.json.response;

public class RxRechargeRes extends BaseResponseGson {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String order_id;

        public String getOrder_id() {
            return order_id;
        }
    }
}
