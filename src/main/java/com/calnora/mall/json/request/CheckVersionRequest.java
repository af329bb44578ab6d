package com.calnora.mall.json.request;

/**
 * Holds the fields of a version check request. type and client_type default to 1.
 */
public class CheckVersionRequest extends TokenRequestJson {
    public int type = 1;
    public int client_type = 1;
    public int version_code;

    public String from_type; // 0任务版本


}
