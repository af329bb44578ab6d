package com.calnora.mall.json.request;

/**
 * Holds the fields of a message list request that pages by the last id received.
 */
public class MessageRequestJson extends BaseRequestJson {
    public String token;
    //上次加载取到的最后一条消息id  用于分页 ，0为刚进入取最新15条
    public String last_id;
}
