/*
 * Holds a shop's home profile. data carries name, images, category, owner name and mobile, and
 * province, city and area, each as a plain field and a _name field. It also carries street and
 * door address, opening hours, description, coordinates and an image list. The fields are private,
 * and most have only getters. province, city and area also have setters, so those three can change
 * after the object is filled. business_status is an int, while hours and coordinates are strings.
 */
package com.calnora.mall.json.response;

import java.util.List;

public class ShopHomeIndexResponse extends BaseResponseGson {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        /**
         * shop_images is a single string while images is a list, and the class does not derive one
         * from the other.
         */
        private String shop_images;
        private String cat_id;
        private String realname;
        private String mobile;
        private String province;
        private String province_name;
        private String city;
        private String city_name;
        private String area;
        private String area_name;
        private String address;
        private int business_status; //1为营业中 2为休息中
        /**
         * Opening hours are kept as raw strings. Nothing here checks their format or that begin
         * comes before end.
         */
        private String begin_business_time;
        private String end_business_time;
        private String desc;
        private String longitude;
        private String latitude;
        private String door_number;
        private String door_address;
        private String cat_name;
        private List<String> images;

        public String getProvince() {
            return province;
        }

        /**
         * Only province, city and area are writable here. Changing one leaves the matching _name
         * field as it was, so the two can disagree.
         */
        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getDoor_number() {
            return door_number;
        }

        public String getDoor_address() {
            return door_address;
        }

        public int getBusiness_status() {
            return business_status;
        }

        public String getName() {
            return name;
        }

        public String getShop_images() {
            return shop_images;
        }

        public String getCat_id() {
            return cat_id;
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

        public String getBegin_business_time() {
            return begin_business_time;
        }

        public String getEnd_business_time() {
            return end_business_time;
        }

        public String getDesc() {
            return desc;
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

        public List<String> getImages() {
            return images;
        }
    }
}
