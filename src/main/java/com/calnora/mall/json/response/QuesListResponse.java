/*
 * Gson bean for one category's questions, each with a local pick flag that the question list
 * toggles.
 */
package com.calnora.mall.json.response;

import java.util.List;

/**
 * Questions of one category (shop/task/question_list); data is an array.
 */
public class QuesListResponse extends BaseResponseGson {

    /**
     * Null when the reply carries no data array, so callers check it first.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String title;
        /**
         * Local selection flag of the question list, not sent by the server.
         */
        private boolean choose;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public boolean isChoose() {
            // Starts false for every parsed question; only setChoose sets it.
            return choose;
        }

        public void setChoose(boolean choose) {
            this.choose = choose;
        }
    }
}
