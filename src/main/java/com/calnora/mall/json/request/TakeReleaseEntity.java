package com.calnora.mall.json.request;

import java.util.List;

/**
 * Has no token field, and question_list is a typed list here, whereas TakeReleaseJsonEntity sends
 * it as one String.
 */
public class TakeReleaseEntity {

    /**
     * images_url : 任务图
     * title : 标题
     * nums : 拿答案人
     * age : 年龄限制
     * sex : 性别限制
     * reward_price : 总金额
     * coupon_id : 优惠券ID
     * question_list : {"title":"问题","answer":[{"name":"答案名字","id":"A"}],"right_key":"正确答案ID"}
     * is_push : 是否推送
     * id : 商户ID
     * images : 任务图多个
     * push_distance : 推送距离
     */

    public String images_url;
    public String title;
    public int nums;
    public int age;
    public int sex;
    /**
     * reward_price is a String, so it is sent in whatever format the caller gives it.
     */
    public String reward_price;
    public int coupon_id;

    public int is_push;
    public String id;
    public String images;
    public int push_distance;

    public List<QuestionList> question_list;

    public static class QuestionList {
        /**
         * title : 问题
         * answer : [{"name":"答案名字","id":"A"}]
         * right_key : 正确答案ID
         */

        public String title;
        /**
         * right_key names the id of one entry in answer, such as "A" in the sample.
         */
        public String right_key;
        public List<answer> answer;

        public static class answer {
            /**
             * name : 答案名字
             * id : A
             */

            public String name;
            public String id;
        }
    }

}
