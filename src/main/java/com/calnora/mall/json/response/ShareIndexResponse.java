/*
 * Gson bean for the share reply, which nests the share fields two levels down as data.share_info.
 */
package com.calnora.mall.json.response;

/**
 * Share content (public/Share/index).
 */
public class ShareIndexResponse extends BaseResponseGson {

    /**
     * Null when the reply has no data object, and getShare_info() can be null in the same way, so
     * callers check both levels before reading title, desc, picture or link.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ShareInfoBean share_info;

        public ShareInfoBean getShare_info() {
            return share_info;
        }
    }

    public static class ShareInfoBean {
        private String title;
        private String desc;
        private String picture;
        private String link;
        private String from_twid;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getPicture() {
            return picture;
        }

        public String getLink() {
            return link;
        }

        public String getFrom_twid() {
            return from_twid;
        }
    }
}
