package com.calnora.mall.json.request;

/**
 * Holds the fields of a paged product list request for one shop.
 */
public class ProductListRes extends TokenRequestJson {
    public String shop_id;
    public int page;
    public int pagesize;
}
