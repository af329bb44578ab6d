package com.calnora.mall.json.request;

public class TakeReleaseJsonEntity extends TokenRequestJson {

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
    public String reward_price;
    public int coupon_id;
    /**
     * Unlike TakeReleaseEntity, the question list is held as a String here, so it has to be turned
     * into JSON text before it is set.
     */
    public String question_list;

    public int is_push;
    public String id;
    public String images;
    public int push_distance;
}
