/*
 * Response nesting agent_info, with an integer status and a reason, inside data. The private
 * fields carry the JSON key names and have only getters, so they are filled by field-name mapping.
 * A missing object reads as null.
 */
package com.calnora.mall.json.response;

public class AgentStatusRes extends BaseResponseGson {

    /**
     * agent_info : {"status":2}
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * status : 2
         */

        private AgentInfoBean agent_info;

        public AgentInfoBean getAgent_info() {
            return agent_info;
        }

        public static class AgentInfoBean {
            private int status;
            private String reason;

            public int getStatus() {
                return status;
            }

            public String getReason() {
                return reason;
            }
        }
    }
}
