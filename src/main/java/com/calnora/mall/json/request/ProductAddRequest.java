package com.calnora.mall.json.request;

/**
 * Holds the fields of a product request: images, prices, name, id and content. status is an int
 * that defaults to 0.
 */
public class ProductAddRequest extends TokenRequestJson {
    public String images;
    public String price;
    public String cost_price;
    public String name;
    public String id;
    public String content;
    public int status;

}
