/*
 * Parses an answering task by hand from the data object that BaseResponseJson stores. task_info
 * becomes a TaskInfo, num is copied, and each question_list entry becomes a Question holding
 * Answer options.
 */
package com.calnora.mall.json.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnswerResponse extends BaseResponseJson {
    public TaskInfo taskInfo;
    public String num;
    /**
     * Only ever appended to, so parsing twice into one instance repeats the questions.
     */
    public List<Question> questions = new ArrayList<>();

    /**
     * A non-static inner class, so instances come from an AnswerResponse, as parseCustom creates
     * it.
     */
    public class TaskInfo{
        public String id;
        /**奖励金额*/
        public String reward_price;
        /**优惠券ID*/
        public String coupon_id;
        /**优惠券价格*/
        public String coupon_price;
        /**优惠券描述*/
        public String coupon_desc;
        /**所属门店*/
        public String shop_name;
        /**任务图*/
        public List<String> images = new ArrayList<>();
        /**任务图2*/
        public List<String> images_url = new ArrayList<>();;
        /**是否可以领取*/
        public int is_get;

        public void paseJson(JSONObject jsonObject){
            if (jsonObject == null) return;
            id = jsonObject.optString("id");
            // optString gives the text "null" for a JSON null value, so each such string is reset;
            // a missing key already yields empty.
            if ("null".equals(id)) id = "";
            reward_price = jsonObject.optString("reward_price");
            if ("null".equals(reward_price)) reward_price = "";
            coupon_id = jsonObject.optString("coupon_id");
            if ("null".equals(coupon_id)) coupon_id = "";
            coupon_price = jsonObject.optString("coupon_price");
            if ("null".equals(coupon_price)) coupon_price = "";
            coupon_desc = jsonObject.optString("coupon_desc");
            // A null coupon_desc gets a fixed display label instead of being emptied.
            if ("null".equals(coupon_desc)) coupon_desc = "【全场】通用";

            shop_name = jsonObject.optString("shop_name");
            if ("null".equals(shop_name)) shop_name = "";

            // optInt yields 0 when is_get is missing or not numeric.
            is_get = jsonObject.optInt("is_get");
            if ("null".equals(is_get)) is_get = 0;
            JSONArray array = jsonObject.optJSONArray("images");
            // Absent arrays leave the pre-created lists empty; each element is read with
            // optString.
            if (array != null){
                for (int i = 0; i < array.length(); i++) {
                    images.add(array.optString(i));
                }
            }

            JSONArray arrayUrl = jsonObject.optJSONArray("images_url");
            if (arrayUrl != null){
                for (int i = 0; i < arrayUrl.length(); i++) {
                    images_url.add(arrayUrl.optString(i));
                }
            }

        }
    }

    public class Question{
        /**问题ID*/
        public String id;
        /**问题*/
        public String title;
        /**问题答案【A：111，B：222*/
        public List<Answer> answers = new ArrayList<>();
        /**正确问题ID*/
        public String right_key;

        public void paseJson(JSONObject jsonObject){
            if (jsonObject == null) return;
            id = jsonObject.optString("id");
            if ("null".equals(id)) id = "";
            title = jsonObject.optString("title");
            if ("null".equals(title)) title = "";

            // A non-object element makes optJSONObject return null. parse then returns early, and
            // an Answer with null fields is still added.
            JSONArray array = jsonObject.optJSONArray("answer");
            if (array != null){
                for (int i = 0; i < array.length(); i++) {
                    Answer answer = new Answer();
                    answer.parse(array.optJSONObject(i));
                    answers.add(answer);
                }
            }
            right_key = jsonObject.optString("right_key");
            if ("null".equals(right_key)) right_key = "";
        }
    }


    public class Answer{
        public String id;
        public String name;

        /**
         * Unlike the other parsers here, the text "null" is kept as is.
         */
        public void parse(JSONObject jsonObject){
            if (jsonObject == null) return;
            id = jsonObject.optString("id");
            name = jsonObject.optString("name");
        }
    }

    @Override
    protected void parseCustom(String jsonStr) {
        // With no data object, taskInfo stays null and questions stays empty.
        if (contentJson == null) return;
        JSONObject jsonObject = contentJson;
        // Created whenever data exists. If task_info is absent, its strings stay null and its
        // lists stay empty.
        taskInfo = new TaskInfo();
        taskInfo.paseJson(jsonObject.optJSONObject("task_info"));

        num = jsonObject.optString("num");
        if ("null".equals(num)) num = "";
        JSONArray array = jsonObject.optJSONArray("question_list");
        if (array != null){
            for (int i = 0; i < array.length(); i++) {
                // A null element still adds a Question with null fields and no answers.
                JSONObject obj = array.optJSONObject(i);
                Question question = new Question();
                question.paseJson(obj);
                questions.add(question);
            }
        }
    }
}
