/*
 * Holds the fields of a feedback request: the token comes from TokenRequestJson, and desc is set
 * here.
 */
package com.calnora.mall.json.request;

public class AddFeedbackJson extends TokenRequestJson {
    public String desc;
}
