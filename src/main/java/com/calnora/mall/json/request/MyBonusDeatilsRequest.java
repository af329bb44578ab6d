package com.calnora.mall.json.request;

/**
 * Holds the fields of a paged bonus detail request. type picks the category, and form_type
 * defaults to 0.
 */
public class MyBonusDeatilsRequest extends TokenRequestJson {
    public int page;
    public int pagesize;
    //0全部1可操作的余额2冻结金额3余额流水4推荐5内容6.购买优惠券7.任务赏金 8 消息打赏
    public int type;

    //0 看个任务下的打赏，1看个虚拟人下的打赏
    public int form_type = 0;
}
