/*
 * Paged response of answer records. data carries the page number and rows. Each row names a task
 * with its creation time and its total and right answer counts, all as strings.
 */
package com.calnora.mall.json.response;

import java.util.List;

public class AnswerRecordResponse extends BaseResponseGson {

    /**
     * page : 1
     * rows : [{"task_id":"71","create_time":"1502874555","total_num":1,"right_num":1}]
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int page;
        private List<RowsBean> rows;

        public int getPage() {
            return page;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            /**
             * task_id : 71
             * create_time : 1502874555
             * total_num : 1
             * right_num : 1
             */

            private String task_id;
            /**
             * create_time is a numeric string in the sample. The counts are strings too, so parse
             * them before comparing right_num with total_num.
             */
            private String create_time;
            private String total_num;
            private String right_num;

            /**
             * Named getCreatetime without an underscore, yet returns the create_time field.
             */
            public String getCreatetime() {
                return create_time;
            }

            public String getTask_id() {
                return task_id;
            }

            public String getTotal_num() {
                return total_num;
            }

            public String getRight_num() {
                return right_num;
            }
        }
    }
}
