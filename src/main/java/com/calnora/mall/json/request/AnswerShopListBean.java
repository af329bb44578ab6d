package com.calnora.mall.json.request;

/**
 * Holds the fields of a paged shop list request for answers.
 */
public class AnswerShopListBean extends BaseRequestJson {
    public String token;
    public String page;
    public String pagesize;
}
