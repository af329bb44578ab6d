/*
 * Holds a scan reply. data names the shop, coupon and user, gives a status, and nests coupon_info
 * with two prices, a start and end time and a description. All fields are strings read through
 * getters, and only getDesc adds logic.
 */
package com.calnora.mall.json.response;

import com.dorbenia.framelib.utlis.TextUtil;

public class ScanoffJson extends BaseResponseGson {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String shop_name;
        private String coupon_id;
        private String user_id;
        private String status;
        private CouponInfoBean coupon_info;

        public String getShop_name() {
            return shop_name;
        }

        public String getCoupon_id() {
            return coupon_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getStatus() {
            return status;
        }

        public CouponInfoBean getCoupon_info() {
            return coupon_info;
        }

        public static class CouponInfoBean {

            private String ym_id;
            /**
             * full_price and reduce_price are kept as text, so comparing or subtracting them needs
             * parsing first.
             */
            private String full_price;
            private String reduce_price;
            private String start_time;
            private String end_time;
            private String desc;

            public String getYm_id() {
                return ym_id;
            }

            public String getFull_price() {
                return full_price;
            }

            public String getReduce_price() {
                return reduce_price;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            /**
             * Returns a fixed label whenever TextUtil.isEmpty reports desc as empty, so a coupon
             * without a description still yields text. Any other desc is returned unchanged.
             */
            public String getDesc() {
                if (TextUtil.isEmpty(desc))
                    return "【全场】通用";
                return desc;
            }
        }
    }
}
