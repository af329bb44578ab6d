/*
 * Holds a banner list in data, where each banner has a picture URL and a link URL. It extends no
 * base class, and nothing in it assigns the fields, so getBanner returns null until they are
 * filled from outside.
 */
package com.calnora.mall.json.response;

import java.util.List;

public class ShopBannerResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<BannerBean> banner;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public static class BannerBean {

            private String picurl;
            private String weburl;

            public String getPicurl() {
                return picurl;
            }

            public String getWeburl() {
                return weburl;
            }
        }
    }
}
