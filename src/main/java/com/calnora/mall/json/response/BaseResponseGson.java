/*
 * Status code and message shared by field-mapped responses; subclasses add data.
 */
package com.calnora.mall.json.response;

public class BaseResponseGson {
    /**返回状态码*/
    public int code;
    /**返回消息*/
    public String msg;

}
