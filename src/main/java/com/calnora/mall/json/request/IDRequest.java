package com.calnora.mall.json.request;

/**
 * Holds the fields of a token request that carries a single string id.
 */
public class IDRequest extends TokenRequestJson {
    public String id;
}
