/*
 * Holds one location with preset defaults and converts it to and from an encoded form: JSON, then
 * DES with a fixed key, then Base64 without line breaks. encodeUserInfo and decodeUserInfo are
 * inverse steps, except that address is never written out.
 */
package com.calnora.mall.lbs;

import android.util.Base64;

import com.dorbenia.framelib.utlis.SecureUtils;

import org.json.JSONObject;

public class PositionEntity {
    /**
     * Defaults stay in effect until LocationTask overwrites them with non-empty values from a fix;
     * city_id and area_id are never set from a fix.
     */
    public double latitue = 30.257806;
    public double longitude = 120.141375;
    public String address;
    public String province = "河南省";
    public String city ="绍兴市";
    public String area ="江干区";
    public int city_id = 176;
    public int area_id = 2146;

    @Override
    public String toString() {
        return "PositionEntity{" +
                "latitue=" + latitue +
                ", longitude=" + longitude +
                ", address='" + address + '\'' +
                ", city='" + city + '\'' +
                ", area='" + area + '\'' +
                ", province='" + province + '\'' +
                '}';
    }
    /**
     * Returns the Base64 bytes, or null if building the JSON or encrypting throws; address is left
     * out of the payload.
     */
    public byte[] encodeUserInfo(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("city",city);
            jsonObject.put("lat",latitue);
            jsonObject.put("lon",longitude);
            jsonObject.put("city_id",city_id);
            jsonObject.put("area",area);
            jsonObject.put("area_id",area_id);
            jsonObject.put("province",province);
            byte[] data = SecureUtils.encryptDES(jsonObject.toString().getBytes(),"#@zooer@#$%123");
            byte[] base = Base64.encode(data,Base64.NO_WRAP);
            return base;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public static PositionEntity decodeUserInfo(byte[] data){
        // Null or empty input returns null without trying to decode; any failure while decoding
        // also returns null.
        if(data!=null&&data.length>0){
            try {
                byte[] base = Base64.decode(data,Base64.NO_WRAP);
                byte[] desBase = SecureUtils.decryptDES(base,"#@zooer@#$%123");
                JSONObject jsonObject = new JSONObject(new String(desBase));
                PositionEntity entity = new PositionEntity();
                // Missing keys do not keep the defaults: optString gives an empty string,
                // optDouble NaN and optInt 0, and address stays null.
                entity.city = jsonObject.optString("city");
                entity.latitue = jsonObject.optDouble("lat");
                entity.longitude = jsonObject.optDouble("lon");
                entity.city_id = jsonObject.optInt("city_id");
                entity.area = jsonObject.optString("area");
                entity.area_id = jsonObject.optInt("area_id");
                entity.province = jsonObject.optString("province");
                return entity;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
