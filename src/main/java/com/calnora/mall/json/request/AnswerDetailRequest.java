package com.calnora.mall.json.request;

/**
 * Holds the fields of an answer detail request, keyed by token and task id.
 */
public class AnswerDetailRequest extends BaseRequestJson {
    public String token;
    public String task_id;
}
