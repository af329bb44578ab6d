package com.calnora.mall.json.request;

/**
 * Holds the fields of a task delete request, keyed by a string id.
 */
public class DelTaskRes extends TokenRequestJson {
    public String id;
}
