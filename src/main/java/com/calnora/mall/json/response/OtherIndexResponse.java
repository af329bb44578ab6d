/*
 * Holds a reply whose data holds a single content string, read through a getter and null until
 * filled from outside.
 */
package com.calnora.mall.json.response;

public class OtherIndexResponse extends BaseResponseGson {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
