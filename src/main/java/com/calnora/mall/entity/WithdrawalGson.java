/*
 * Holds one response's data object, whose price, service_price, createtime, tip and type are all
 * kept as strings and can only be read through getters.
 */
package com.calnora.mall.entity;

import com.calnora.mall.json.response.BaseResponseGson;

public class WithdrawalGson extends BaseResponseGson {

    /**
     * Never assigned in this class, so getData returns null until the object has been filled from
     * outside.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String price;
        private String service_price;
        private String createtime;
        private String tip;
        private String type;

        public String getTip() {
            return tip;
        }

        public String getType() {
            return type;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getWithdraw_type() {
            return tip;
        }

        public String getService_price() {
            return service_price;
        }

        public String getPrice() {
            return price;
        }
    }
}
