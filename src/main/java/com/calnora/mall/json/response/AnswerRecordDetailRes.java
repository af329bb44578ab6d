/*
 * Response for one answer record. data.shop_info gives the shop name with reward and reduce
 * prices. data.list gives one entry per question, with its title and options, the chosen answer
 * and an is_right flag. The beans mirror the JSON nesting and are read through getters.
 */
package com.calnora.mall.json.response;

import java.util.List;

public class AnswerRecordDetailRes extends BaseResponseGson {

    /**
     * shop_info : {"reward_price":"0.02","name":"","reduce_price":"2.00"}
     * list : [{"question_info":{"title":"奶茶是哪年批准，加入植物的","answer":{"A":"1999","B":"2000","C":"2015"}},"answer":{"name":"2000","id":"B"},"is_right":"y"}]
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * shop_info and list are independent; either may be null when its key is absent.
     */
    public static class DataBean {
        /**
         * reward_price : 0.02
         * name
         * reduce_price : 2.00
         */

        private ShopInfoBean shop_info;
        /**
         * question_info : {"title":"奶茶是哪年批准，加入植物的","answer":{"A":"1999","B":"2000","C":"2015"}}
         * answer : {"name":"2000","id":"B"}
         * is_right : y
         */

        private List<ListBean> list;

        public ShopInfoBean getShop_info() {
            return shop_info;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Prices are strings such as "0.02" and are kept unparsed.
         */
        public static class ShopInfoBean {
            private String reward_price;
            private String name;
            private String reduce_price;

            public String getName() {
                return name;
            }

            public String getReward_price() {
                return reward_price;
            }

            public String getReduce_price() {
                return reduce_price;
            }
        }

        /**
         * One question's result; in the sample, is_right holds "y".
         */
        public static class ListBean {
            /**
             * title : 奶茶是哪年批准，加入植物的
             * answer : {"A":"1999","B":"2000","C":"2015"}
             */

            private QuestionInfoBean question_info;

            private String answer;
            private String is_right;

            public String getAnswer() {
                return answer;
            }

            public String getIs_right() {
                return is_right;
            }

            public QuestionInfoBean getQuestion_info() {
                return question_info;
            }

            /**
             * Question title plus its options, which the sample gives as an object keyed by option
             * letter.
             */
            public static class QuestionInfoBean {
                private String title;
                private String answer;

                public String getTitle() {
                    return title;
                }

                public String getAnswer() {
                    return answer;
                }
            }

            /**
             * Holds only an answer name, the same key that the sample's chosen-answer object
             * carries.
             */
            public static class Answer{
                public String name;
            }
        }
    }
}
