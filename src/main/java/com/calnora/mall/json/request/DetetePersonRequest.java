package com.calnora.mall.json.request;

/**
 * Holds the fields of a request that deletes a person by a string id.
 */
public class DetetePersonRequest extends TokenRequestJson {
    public String id;
}
