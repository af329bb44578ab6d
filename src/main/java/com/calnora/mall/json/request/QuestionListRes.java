package com.calnora.mall.json.request;

/**
 * Holds the fields of a question list request, keyed by a string id.
 */
public class QuestionListRes extends TokenRequestJson {
    public String id;
}
