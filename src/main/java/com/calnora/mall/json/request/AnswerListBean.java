package com.calnora.mall.json.request;

/**
 * Holds the fields of a paged answer list request for one shop.
 */
public class AnswerListBean extends BaseRequestJson {
    public String token;
    public String shop_id;
    public String page;
    public String pagesize;
}
