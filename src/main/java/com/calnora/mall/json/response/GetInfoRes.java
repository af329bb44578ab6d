/*
 * Response describing a submitted shop. data carries identity, contact, address and region names,
 * business hours, coordinates, image fields with *_show twins, a category and images. The private
 * fields are named after the JSON keys and are read only through getters. Many names match
 * ShopApplyRequest's fields, though the regions appear here only as names.
 */
package com.calnora.mall.json.response;

import java.util.List;

public class GetInfoRes extends BaseResponseGson {


    /**
     * id : 675
     * type : 0
     * name : test
     * realname : 测试门店
     * mobile
     * province : 420000
     * city : 420100
     * area : 420102
     * address : 河南省南阳市
     * door_number :
     * begin_business_time : 10:00:00
     * end_business_time : 20:30:00
     * business_licence : 191
     * business_image : 47
     * desc : 描述
     * card_image_front : 31
     * card_image_opposite : 39
     * card_image : 38
     * longitude : 310.315
     * latitude : 45.966
     */

    private DataBean data;

    /**
     * Null when the payload had no data object; check it before calling the bean's getters.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * id is a String here, while the sample gives a number.
         */
        private String id;
        /**
         * cat_id is the only int field. Every other value, including id and type, is a String, and
         * cat_name goes with cat_id.
         */
        private int cat_id;
        private String type;
        private String name;
        private String realname;
        private String mobile;
        /**
         * Only the region names are declared. The sample's numeric province, city and area keys
         * have no field here and are not kept.
         */
        private String province_name;
        private String city_name;
        private String area_name;
        private String address;
        private String door_number;
        /**
         * In the sample, business hours are time-of-day strings like "10:00:00", not parsed times.
         */
        private String begin_business_time;
        private String end_business_time;
        /**
         * Each of these five image fields has a matching *_show field below with its own getter.
         */
        private String business_licence;
        private String business_image;
        private String desc;
        private String card_image_front;
        private String card_image_opposite;
        private String card_image;
        /**
         * Coordinates are strings, as ShopApplyRequest sends them, so parse them before numeric
         * use.
         */
        private String longitude;
        private String latitude;

        private String card_image_front_show;
        private String card_image_opposite_show;
        private String card_image_show;
        private String business_licence_show;
        private String business_image_show;

        private String cat_name;

        /**
         * images is a single String while show_images is a list, so the two are not the same
         * shape.
         */
        private String images;
        private List<String> show_images;

        public String getId() {
            return id;
        }

        public int getCat_id() {
            return cat_id;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getRealname() {
            return realname;
        }

        public String getMobile() {
            return mobile;
        }

        public String getProvince_name() {
            return province_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getArea_name() {
            return area_name;
        }

        public String getAddress() {
            return address;
        }

        public String getDoor_number() {
            return door_number;
        }

        public String getBegin_business_time() {
            return begin_business_time;
        }

        public String getEnd_business_time() {
            return end_business_time;
        }

        public String getBusiness_licence() {
            return business_licence;
        }

        public String getBusiness_image() {
            return business_image;
        }

        public String getDesc() {
            return desc;
        }

        public String getCard_image_front() {
            return card_image_front;
        }

        public String getCard_image_opposite() {
            return card_image_opposite;
        }

        public String getCard_image() {
            return card_image;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getCat_name() {
            return cat_name;
        }

        public String getCard_image_front_show() {
            return card_image_front_show;
        }

        public String getCard_image_opposite_show() {
            return card_image_opposite_show;
        }

        public String getCard_image_show() {
            return card_image_show;
        }

        public String getBusiness_licence_show() {
            return business_licence_show;
        }

        public String getBusiness_image_show() {
            return business_image_show;
        }

        public String getImages() {
            return images;
        }

        /**
         * Null when show_images was absent, not an empty list.
         */
        public List<String> getShow_images() {
            return show_images;
        }
    }
}
