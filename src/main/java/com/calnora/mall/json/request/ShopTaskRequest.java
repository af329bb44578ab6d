/*
 * Adds age and sex filters, paging and string coordinates to the inherited shop id and token.
 */
package com.calnora.mall.json.request;

public class ShopTaskRequest extends ShopIDRequest {

    public int age;
    public int sex;
    public int page;
    public int pagesize;

    public String latitude;
    public String longitude;

}
