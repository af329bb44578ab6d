/*
 * Request body for a shop application. On top of the inherited token it sends the owner's contact
 * details, region codes with matching names, an address and coordinates, identity-card and licence
 * images, business hours, a type and a category id.
 */
package com.calnora.mall.json.request;

public class ShopApplyRequest extends TokenRequestJson{

    public String id;
    public String name;
    public String realname;
    public String mobile;
    public int province;
    public int city;
    public int area;
    public String address;
    public String door_number;
    public String latitude;
    public String longitude;
    public String province_name;
    public String city_name;
    public String area_name;

    public String card_image_front;
    public String card_image_opposite;
    public String card_image;
    public int type;

    public String business_licence;
    public String images;

    public String business_image;
    public String desc;
    public String begin_business_time;
    public String end_business_time;

    public int cat_id;

}
