/*
 * Token request for one page of tasks, with a page size and a status filter.
 */
package com.calnora.mall.json.request;

public class ShopTaskIndexJson extends TokenRequestJson{

    public int page;
    public int pagesize;
    public int status;
}
