/*
 * Holds a reply whose data carries two integer rates, from_rate and partner_rate. Nothing in the
 * class assigns them, so both read 0 until filled from outside.
 */
package com.calnora.mall.json.response;

public class OtherGetRateResponse extends BaseResponseGson{

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int from_rate;
        private int partner_rate;

        public int getPartner_rate() {
            return partner_rate;
        }

        public int getFrom_rate() {
            return from_rate;
        }
    }
}
