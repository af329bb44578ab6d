package com.calnora.mall.json.request;

/**
 * Holds the fields of a paged favorites request. type defaults to 1, pagesize to 10, and location
 * is optional.
 */
public class MyCollectRequest extends TokenRequestJson {
    public int type = 1;
    public int page;
    public int pagesize = 10;
    public String latitude;
    public String longitude;
}
