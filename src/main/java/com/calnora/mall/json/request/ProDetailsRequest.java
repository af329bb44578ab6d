package com.calnora.mall.json.request;

/**
 * Holds the fields of a product detail request, keyed by a string id.
 */
public class ProDetailsRequest extends TokenRequestJson {
    public String id;
}
