/*
 * Response whose data holds an integer id, a bond amount as a string and an order id string. Each
 * is read through a getter and is null or 0 when absent.
 */
package com.calnora.mall.json.response;

public class GetBandRes extends BaseResponseGson {

    /**
     * id : 1
     * bond : 1000
     * order_id : M1492229773109271458
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String bond;
        private String order_id;

        public String getOrder_id() {
            return order_id;
        }

        public String getBond() {
            return bond;
        }

        public int getId() {
            return id;
        }
    }
}
