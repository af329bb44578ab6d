/*
 * Response describing one answerer: data pairs their user_info (username, nickname, portrait) with
 * a coupon_list whose rows are coupons. The nested beans mirror the JSON layout and are read
 * through getters. Any object missing from the payload reads as null, so callers check getData,
 * getUser_info and getCoupon_list before going deeper.
 */
package com.calnora.mall.json.response;

import java.util.List;

public class AnswerPeoDetailRspose extends BaseResponseGson {

    /**
     * coupon_list : {"rows":[{"coupon_id":1,"user_id":"999","reduce_price":0.1,"full_price":0,"desc":"啥也不是啊","start_time":1509782400,"end_time":1509782400,"status":2,"shop_name":"","ym_id":""}]}
     * user_info : {"nickname":"","username":"","portrait":""}
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Holds the two halves of the payload independently, so one can be present while the other is
     * null.
     */
    public static class DataBean {
        /**
         * nickname
         * username
         * portrait
         */

        private UserInfoBean user_info;
        /**
         * rows : [{"coupon_id":1,"user_id":"999","reduce_price":0.1,"full_price":0,"desc":"啥也不是啊","start_time":1509782400,"end_time":1509782400,"status":2,"shop_name":"","ym_id":""}]
         */

        private CouponListBean coupon_list;

        public UserInfoBean getUser_info() {
            return user_info;
        }

        public CouponListBean getCoupon_list() {
            return coupon_list;
        }

        /**
         * Identity shown for the answerer; all three fields are plain strings.
         */
        public static class UserInfoBean {
            private String username;
            private String nickname;
            private String portrait;

            public String getUsername() {
                return username;
            }

            public String getNickname() {
                return nickname;
            }

            public String getPortrait() {
                return portrait;
            }
        }

        /**
         * Wraps the rows array in its own object, matching the coupon_list:{rows:[...]} nesting of
         * the payload.
         */
        public static class CouponListBean {
            /**
             * coupon_id : 1
             * user_id : 999
             * reduce_price : 0.1
             * full_price : 0
             * desc : 啥也不是啊
             * start_time : 1509782400
             * end_time : 1509782400
             * status : 2
             * shop_name
             * ym_id =
             */

            private List<RowsBean> rows;

            /**
             * Null when coupon_list had no rows key.
             */
            public List<RowsBean> getRows() {
                return rows;
            }

            public static class RowsBean {
                /**
                 * The ids and both prices are strings, even though the sample sends coupon_id,
                 * reduce_price and full_price as numbers. Parse them before arithmetic.
                 */
                private String coupon_id;
                private String user_id;
                private String reduce_price;
                private String full_price;
                private String desc;
                /**
                 * start_time, end_time and status are the only int fields in a row, matching the
                 * sample's integer values for them.
                 */
                private int start_time;
                private int end_time;
                private int status;
                private String shop_name;
                private String ym_id;


                public String getDesc() {
                    return desc;
                }

                public String getShop_name() {
                    return shop_name;
                }

                public String getUser_id() {
                    return user_id;
                }

                public String getCoupon_id() {
                    return coupon_id;
                }

                public int getStatus() {
                    return status;
                }

                public String getYm_id() {
                    return ym_id;
                }

                public String getFull_price() {
                    return full_price;
                }

                public String getReduce_price() {
                    return reduce_price;
                }

                /**
                 * Returns the raw integer as received; no unit conversion happens here.
                 */
                public int getStart_time() {
                    return start_time;
                }

                public int getEnd_time() {
                    return end_time;
                }
            }
        }

    }
}
