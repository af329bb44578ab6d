package com.calnora.mall.json.request;

/**
 * Holds the fields of a paged request that extends the token request.
 */
public class MyFromUserRequest extends TokenRequestJson {
    public int page;
    public int pagesize;
}
