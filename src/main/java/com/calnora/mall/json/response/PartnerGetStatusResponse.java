/*
 * Holds a partner status reply nested as data, then agent_info, then the agent's fields: name,
 * mobile, front and opposite card image paths with their _show variants, a numeric status and a
 * reason. Every field is private and has only a getter, so the values are set from outside the
 * class. Until then each getter returns null, or 0 for status.
 */
package com.calnora.mall.json.response;

public class PartnerGetStatusResponse extends BaseResponseGson{

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private AgentInfoBean agent_info;

        public AgentInfoBean getAgent_info() {
            return agent_info;
        }

        /**
         * Each card side has two fields, a plain one and a _show one, returned separately. Nothing
         * here derives one from the other.
         */
        public static class AgentInfoBean {

            private String card_image_opposite_show;
            private String name;
            private String mobile;
            private String card_image_front;
            private String card_image_opposite;
            private String card_image_front_show;
            private int status;
            private String reason;

            public String getCard_image_front_show() {
                return card_image_front_show;
            }

            public String getCard_image_opposite_show() {
                return card_image_opposite_show;
            }

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }

            public String getCard_image_front() {
                return card_image_front;
            }

            public String getCard_image_opposite() {
                return card_image_opposite;
            }

            public int getStatus() {
                return status;
            }

            public String getReason() {
                return reason;
            }
        }
    }
}
