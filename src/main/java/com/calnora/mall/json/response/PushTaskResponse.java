/*
 * Holds a reply whose data carries the integer task_id, which reads 0 until filled from outside.
 */
package com.calnora.mall.json.response;

public class PushTaskResponse extends BaseResponseGson {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int task_id;

        public int getTask_id() {
            return task_id;
        }
    }
}
