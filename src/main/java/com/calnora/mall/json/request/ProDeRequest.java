package com.calnora.mall.json.request;

/**
 * Holds the fields of a request that carries only a string id, without a token.
 */
public class ProDeRequest extends BaseRequestJson {
    public String id;
}
