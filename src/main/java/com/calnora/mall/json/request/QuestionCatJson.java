/*
 * Gson bean for the category list reply; the screen shows getData() and records the user's picks
 * through choose.
 */
package com.calnora.mall.json.request;

import com.calnora.mall.json.response.BaseResponseGson;

import java.util.List;

/**
 * Question-bank categories (shop/task/question_cat_list); data is an array.
 */
public class QuestionCatJson extends BaseResponseGson {

    /**
     * Null when the reply has no data array, so callers check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        /**
         * Kept as the server's text and not parsed into a number.
         */
        private String question_num;
        /**
         * Local selection flag of the category list, not sent by the server.
         */
        private boolean choose;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getQuestion_num() {
            return question_num;
        }

        public boolean isChoose() {
            // False for every parsed category, because the reply never carries this field; only
            // setChoose changes it.
            return choose;
        }

        public void setChoose(boolean choose) {
            this.choose = choose;
        }
    }
}
