/*
 * Holds withdrawal info. data has balance and parnter_balance as strings, has_paypsw as an int,
 * and a list of WithDraBean options, each with a tip, type and id.
 */
package com.calnora.mall.json.response;

import java.util.List;

public class WithdrawInfoBean extends BaseResponseGson {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String balance;
        private int has_paypsw;
        private List<WithDraBean> list;
        private String parnter_balance;

        public String getParnter_balance() {
            return parnter_balance;
        }

        public String getBalance() {
            return balance;
        }

        public int getHas_paypsw() {
            return has_paypsw;
        }

        public List<WithDraBean> getList() {
            return list;
        }

        /**
         * Unlike the other nested beans, this class is not static, so each instance belongs to an
         * enclosing DataBean. isChoose is its only field with a setter, so a caller can mark the
         * picked option while the other fields stay read-only.
         */
        public class WithDraBean {

            private String tip;
            private String type;
            private String id;
            private boolean isChoose;

            public boolean isChoose() {
                return isChoose;
            }

            public void setChoose(boolean choose) {
                isChoose = choose;
            }

            public String getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public String getTip() {
                return tip;
            }
        }
    }
}
