/*
 * Holds a user's account profile and moves it between three forms: a server response, which
 * parseCustom reads into the fields; a cached byte array, which encodeUserInfo produces; and that
 * same byte array read back by the static decodeUserInfo. The cached form is the fields as JSON
 * text, encrypted with DES under a fixed key string and then Base64-encoded without line wraps, so
 * decodeUserInfo must undo those steps in reverse order. Both parsing paths also set the shared
 * SettingManager business flag from user_type, so loading a profile changes app-wide state as well
 * as this object.
 */
package com.calnora.mall.entity;

import android.util.Base64;

import com.dorbenia.framelib.utlis.SecureUtils;
import com.calnora.mall.json.response.BaseResponseJson;
import com.calnora.mall.manager.SettingManager;

import org.json.JSONObject;

public class UserInfo extends BaseResponseJson {
    /**
     * Both parsing paths read a missing string key as an empty string and a missing int key as 0,
     * so strings filled by parsing are never null. A key added here must be added to
     * decodeUserInfo, encodeUserInfo and parseCustom alike, or it will not survive the cache round
     * trip.
     */
    public String id;
    public String username;
    public String user_type;
    public String client_type;
    public String token;
    public String refresh_token;
    public int type;
    public String portrait;
    public String province;
    public String gender_name;
    public String province_name;
    public String city_name;
    public String area_name;
    public String city;
    public String area;
    public String acct_balance;
    public String acct_score;
    public int gender;
    public int age;
    public int sex;
    public String path;
    public int status;
    public int paypsw;
    public int verify_status;
    public String nickname;
    public String birthday;

    /**
     * Returns null for null or empty input and for any failure along the way, such as bad Base64,
     * a wrong key, corrupt ciphertext or text that is not a JSON object. It logs the stack trace
     * instead of throwing, so callers must treat null as "no cached user".
     */
    public static UserInfo decodeUserInfo(byte[] cacheData) {
        if (cacheData == null || cacheData.length <= 0) {
            return null;
        }
        try {
            byte[] to_decrypt = Base64.decode(cacheData, Base64.NO_WRAP);
            // The key string must match the one in encodeUserInfo exactly, or decryption or the
            // JSON parse fails and the method returns null.
            byte[] decrypted_data = SecureUtils.decryptDES(to_decrypt, "DES_KEY_PLACEHOLDER");

            // new String uses the platform default charset, as getBytes does in encodeUserInfo;
            // both sides must keep the same charset for non-ASCII text to round-trip.
            JSONObject json = new JSONObject(new String(decrypted_data));

            UserInfo user_info = new UserInfo();
            user_info.id = json.optString("id");
            user_info.username = json.optString("username");
            user_info.user_type = json.optString("user_type");
            user_info.client_type = json.optString("client_type");
            user_info.token = json.optString("token");
            user_info.refresh_token = json.optString("refresh_token");
            user_info.type = json.optInt("type");
            user_info.portrait = json.optString("portrait");
            user_info.province = json.optString("province");
            user_info.gender_name = json.optString("gender_name");
            user_info.province_name = json.optString("province_name");
            user_info.city_name = json.optString("city_name");
            user_info.area_name = json.optString("area_name");
            user_info.city = json.optString("city");
            user_info.area = json.optString("area");
            user_info.acct_balance = json.optString("acct_balance");
            user_info.acct_score = json.optString("acct_score");
            user_info.gender = json.optInt("gender");
            user_info.age = json.optInt("age");
            user_info.path = json.optString("path");
            user_info.status = json.optInt("status");
            user_info.sex = json.optInt("sex");
            user_info.nickname = json.optString("nickname");
            user_info.birthday = json.optString("birthday");
            user_info.verify_status = json.optInt("verify_status");
            user_info.paypsw = json.optInt("paypsw");
            // Marks the app as a business account only when user_type is exactly "2"; "1", "02" or
            // a missing key (read as "") all set the flag to false.
            SettingManager.getInstance().setIsBusiness(user_info.user_type.equals("2"));

            return user_info;

        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reverses decodeUserInfo: it writes the fields as JSON text, encrypts them with DES under the
     * same key string and Base64-encodes the result with NO_WRAP. Returns null if any step throws.
     */
    public byte[] encodeUserInfo(){
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value leaves the key out, so a null String field is
            // stored as absent and comes back from decodeUserInfo as an empty string, not null.
            json.put("id", this.id);
            json.put("username", this.username);
            json.put("user_type", this.user_type);
            json.put("client_type", this.client_type);
            json.put("token", this.token);
            json.put("refresh_token", this.refresh_token);
            json.put("type", this.type);
            json.put("portrait", this.portrait);
            json.put("province", this.province);
            json.put("gender_name", this.gender_name);
            json.put("province_name", this.province_name);
            json.put("city_name", this.city_name);
            json.put("area_name", this.area_name);
            json.put("city", this.city);
            json.put("area", this.area);
            json.put("acct_balance", this.acct_balance);
            json.put("acct_score", this.acct_score);
            json.put("gender", this.gender);
            json.put("age", this.age);
            json.put("sex", this.sex);
            json.put("path", this.path);
            json.put("status", this.status);
            json.put("nickname", this.nickname);
            json.put("birthday", this.birthday);
            json.put("paypsw", this.paypsw);
            json.put("verify_status", this.verify_status);


            byte[] user_info_data = json.toString().getBytes();
            byte[] encrypt_data = SecureUtils.encryptDES(user_info_data, "DES_KEY_PLACEHOLDER");

            return Base64.encode(encrypt_data, Base64.NO_WRAP);
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads the inherited contentJson; when it is null the method returns early, and every field
     * and the business flag keep their previous values.
     */
    @Override
    protected void parseCustom( String data) {
        try {
            if(contentJson == null){
                return;
            }
            this.id = contentJson.optString("id");
            this.username = contentJson.optString("username");
            this.user_type = contentJson.optString("user_type");
            this.client_type = contentJson.optString("client_type");
            this.token = contentJson.optString("token");
            this.refresh_token = contentJson.optString("refresh_token");
            this.type = contentJson.optInt("type");
            this.portrait = contentJson.optString("portrait");
            this.province = contentJson.optString("province");
            this.gender_name = contentJson.optString("gender_name");
            this.province_name = contentJson.optString("province_name");
            this.city_name = contentJson.optString("city_name");
            this.area_name = contentJson.optString("area_name");
            this.city = contentJson.optString("city");
            this.area = contentJson.optString("area");
            this.acct_balance = contentJson.optString("acct_balance");
            this.acct_score = contentJson.optString("acct_score");
            this.gender = contentJson.optInt("gender");
            this.age = contentJson.optInt("age");
            this.sex = contentJson.optInt("sex");
            this.path = contentJson.optString("path");
            this.status = contentJson.optInt("status");
            this.nickname = contentJson.optString("nickname");
            this.birthday = contentJson.optString("birthday");
            this.verify_status = contentJson.optInt("verify_status");
            this.paypsw = contentJson.optInt("paypsw");
            // Same rule as decodeUserInfo: only the string "2" sets the business flag, so the flag
            // follows the latest response that is parsed.
            SettingManager.getInstance().setIsBusiness(user_type.equals("2"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
