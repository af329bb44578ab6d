/*
 * Holds the shared request plumbing for the DAO classes. postRequest turns an encoded JSON request
 * into flat string form parameters, builds an HttpBuilder POST, and sends the reply to the one
 * stored callback. On success it passes the data and code through; on failure it passes the
 * message and a numeric error tag parsed by getErrorTag.
 */
package com.calnora.mall.dao;

import android.text.TextUtils;

import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.retrofit.HttpBuilder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseModel {

    /**
     * Every request made through this object reports to this one callback.
     */
    public OnResponseCallback onResponseCallback;

    public BaseModel(OnResponseCallback onResponseCallback){
        this.onResponseCallback = onResponseCallback;
    }

    /**
     * Copies each top-level JSON key into the map, reading its value with optString, so {"page":1}
     * becomes page="1"; a null or empty string yields an empty map.
     */
    public Map<String, String> onBindRequestEntity(String encodeRequest){
        Map<String, String> params = new HashMap<>();
        if(!TextUtils.isEmpty(encodeRequest)){
            JSONObject jsonObj = null;

            try {
                jsonObj = new JSONObject(encodeRequest);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Iterator<String> keys = jsonObj.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                String value = jsonObj.optString(key);
                params.put(key,value);
            }
        }
        return params;
    }

    /**
     * 解析错误码，无法解析时返回0
     * @param object
     * @return
     */
    public int getErrorTag(Object object){
        // Any failure, including a null object or text such as "abc", gives 0; "401" gives 401.
        try {
            int tag = Integer.parseInt(object.toString());
            return tag;
        }catch (Exception e){
            return 0;
        }
    }

    /**
     * Hook for DAOs with one fixed request; tag comes back as the code of the reply.
     */
    protected void sendRequest(int tag) {
    }

    public void postRequest(String url, String encodeRequest, int target){
        HttpBuilder httpBuilder = new HttpBuilder(url);
        // The error handler reads the first two entries of the array: the first as the message
        // text, the second through getErrorTag.
        httpBuilder.params(onBindRequestEntity(encodeRequest))
                .tag(this)
                .target(target)
                .success((data, code) ->  onResponseCallback.onRequestSuccess(data, code))
                .error(objects -> onResponseCallback.onRequestFailed(objects[0].toString(), getErrorTag(objects[1])))
                .post();
    }

}
