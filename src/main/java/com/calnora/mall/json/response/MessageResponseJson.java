/*
 * Models a message list response as a chain of nested holders, from data to lists to rows, where
 * each RowsBean carries an id, title, content and two long timestamps. Every field is private and
 * has only a getter. Nothing in these classes assigns the fields, so their values come from
 * however the BaseResponseGson instance gets filled.
 */
package com.calnora.mall.json.response;

import java.util.List;


public class MessageResponseJson extends BaseResponseGson {

    private DataBean data;

    public DataBean getData() {
        return data;
    }
    public static class DataBean {
        private ListsBean lists;

        public ListsBean getLists() {
            return lists;
        }
        public static class ListsBean {
            private List<RowsBean> rows;

            /**
             * Returns null rather than an empty list when no rows were set, so callers must check
             * before iterating.
             */
            public List<RowsBean> getRows() {
                return rows;
            }
            public static class RowsBean {

                private String id;
                private String title;
                private String content;
                private long send_time;
                private long createtime;

                public String getId() {
                    return id;
                }
                public String getTitle() {
                    return title;
                }
                public String getContent() {
                    return content;
                }
                public long getSend_time() {
                    return send_time;
                }
                public long getCreatetime() {
                    return createtime;
                }
            }
        }
    }

}
