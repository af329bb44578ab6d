package com.calnora.mall.json.request;

/**
 * Holds the fields of a paged history request filtered by an int status.
 */
public class HistoryPublishRequest extends TokenRequestJson {
    public int status;
    public int page;
    public int pagesize;
}
