/*
 * Token request identifying a single task by its string id.
 */
package com.calnora.mall.json.request;

public class TaskInfoJson extends TokenRequestJson {
    /**任务ID*/
    public String id;
}
