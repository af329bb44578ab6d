package com.calnora.mall.json.request;

/**
 * Holds the fields of a request that deletes a product by token and id.
 */
public class DelProductrRequest extends BaseRequestJson {
    public String token;
    public String id;
}
