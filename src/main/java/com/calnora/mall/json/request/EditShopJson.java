package com.calnora.mall.json.request;

/**
 * Holds the fields of a shop edit request. Every value, including the coordinates, business hours
 * and region codes, is a string set by the caller.
 */
public class EditShopJson extends TokenRequestJson {
    public String address;
    public String name;
    public String realname;
    public String desc;
    public String mobile;
    public String images;
    public String begin_business_time;
    public String end_business_time;
    public String door_number;
    /**
     * latitude and longitude are kept as strings, so callers must format the coordinates
     * themselves before sending.
     */
    public String latitude;
    public String longitude;
    public String city_name;
    public String province;
    public String city;
    public String area;
    public String area_name;
    public String province_name;
    public String cat_id;
}
