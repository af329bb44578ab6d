package com.calnora.mall.json.request;

/**
 * Holds the fields of an answer request: a token and an id.
 */
public class AnswerRequest extends BaseRequestJson {
    public String token;
    public String id;
}
