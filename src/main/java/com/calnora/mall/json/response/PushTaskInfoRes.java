/*
 * Holds the details of one pushed task. data carries text fields for title, age, sex, reward,
 * counts, stock, status and push settings, plus a coupon id and name, image fields and a list of
 * quiz questions. Every field is private and reachable only through a getter. Nothing in the class
 * assigns them, so each string or list stays null, and coupon_id stays 0, until filled from
 * outside. Counts and flags such as nums, stock, look_num and is_push are strings here, so they
 * need parsing before any arithmetic or comparison.
 */
package com.calnora.mall.json.response;

import java.util.List;

public class PushTaskInfoRes extends BaseResponseGson {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String age;
        private String title;
        private String reason;
        /**
         * Three image fields coexist: images and images_url as single strings and show_images as a
         * list. The class does not relate them to one another.
         */
        private String images;
        private String images_url;
        private String push_distance;
        private String is_push;
        private int coupon_id;
        private String reward_price;
        private String sex;
        private String nums;
        private String stock;
        private String status;
        private String participants_nums;
        private String look_num;
        private String coupon_name;
        private List<String> show_images;
        private List<QuestionListBean> question_list;

        public String getImages_url() {
            return images_url;
        }

        public String getAge() {
            return age;
        }

        public String getTitle() {
            return title;
        }

        public String getReason() {
            return reason;
        }

        public String getImages() {
            return images;
        }

        public int getCoupon_id() {
            return coupon_id;
        }

        public String getReward_price() {
            return reward_price;
        }

        public String getIs_push() {
            return is_push;
        }

        public String getPush_distance() {
            return push_distance;
        }

        public String getSex() {
            return sex;
        }

        public String getNums() {
            return nums;
        }

        public String getStock() {
            return stock;
        }

        public String getStatus() {
            return status;
        }

        public String getParticipants_nums() {
            return participants_nums;
        }

        public String getLook_num() {
            return look_num;
        }

        public String getCoupon_name() {
            return coupon_name;
        }

        public List<String> getShow_images() {
            return show_images;
        }

        public List<QuestionListBean> getQuestion_list() {
            return question_list;
        }

        /**
         * One question with its id, title, answer text and right_key, all kept as strings.
         */
        public static class QuestionListBean {

            private String id;
            private String title;
            private String answer;
            private String right_key;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getAnswer() {
                return answer;
            }

            public String getRight_key() {
                return right_key;
            }
        }
    }
}
