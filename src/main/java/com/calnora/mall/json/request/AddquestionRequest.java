package com.calnora.mall.json.request;

/**
 * Holds the fields for adding questions to a task: token, task id and question list.
 */
public class AddquestionRequest extends BaseRequestJson {
    public String token;
    public String task_id;
    public String question_list;
}
