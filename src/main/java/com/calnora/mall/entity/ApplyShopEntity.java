/*
 * Serializable holder of public fields with no behavior. Type, category and region values are
 * ints, while names, contact, address, image, coordinate and opening-time values and the id are
 * kept as strings. All fields stay null or 0 until the caller sets them.
 */
package com.calnora.mall.entity;

import java.io.Serializable;

public class ApplyShopEntity implements Serializable {

        public String desc;

        public String name;

        public String mobile;

        public int type;

        public int cat_id;

        public int province;

        public int city;

        public int area;

        public String address;

        public String door_number;

        public String images;

        public String realname;

        public String card_image_front;

        public String card_image_opposite;

        public String business_licence;

        public String latitude;

        public String longitude;

        public String id;

        public String city_name;

        public String province_name;

        public String area_name;

        public String business_image;

        public String card_image;

        public String begin_business_time;

        public String end_business_time;
}
