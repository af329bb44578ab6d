/*
 * Collects one request's path, form parameters, callbacks and target, then post() sends it through
 * HttpUtil's Retrofit service. The reply is parsed as JSON only to read code and msg; success gets
 * the raw body so the caller can parse it into its own response class. Any failure, whether HTTP,
 * parsing, a code other than 1 or the network, ends in error with a readable message and the same
 * target.
 */
package com.calnora.mall.retrofit;

import android.text.TextUtils;

import com.dorbenia.framelib.application.ZooerApp;
import com.calnora.mall.retrofit.interfaces.NetWorkError;
import com.calnora.mall.retrofit.interfaces.Success;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One form POST to a path under the API host. Only a reply with code 1 reaches success, with the
 * target as its code; everything else reaches error as (message, target). Callbacks arrive on the
 * main thread.
 */
public class HttpBuilder {
    private String url;
    /**
     * params() replaces this map by reference, so the caller's map is sent as is; a null map keeps
     * this empty one.
     */
    private Map<String, String> params = new HashMap<>();
    private Map<String, String> headers = new HashMap<>();
    private Object tag;
    private int target;
    private Success success;
    private NetWorkError error;

    public HttpBuilder(String url) {
        this.url = url;
    }

    public HttpBuilder params(Map<String, String> params) {
        if (params != null) {
            this.params = params;
        }
        return this;
    }

    public HttpBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Handed back unchanged in both callbacks so one listener can tell its requests apart; it is 0
     * when never set.
     */
    public HttpBuilder target(int target) {
        this.target = target;
        return this;
    }

    public HttpBuilder success(Success success) {
        this.success = success;
        return this;
    }

    public HttpBuilder error(NetWorkError error) {
        this.error = error;
        return this;
    }

    public void post() {
        // Needs SingletonBuilder.build() to have run first, because getInstance() is null before
        // that.
        HttpUtil.getInstance().getService().post(url, params, headers).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String body = response.body();
                // A non-2xx status or an empty body reaches error with the HTTP status in the
                // message, e.g. 500.
                if (!response.isSuccessful() || body == null) {
                    onError("服务器异常(" + response.code() + ")");
                    return;
                }
                JSONObject json;
                try {
                    json = new JSONObject(body);
                } catch (Exception e) {
                    onError("数据解析失败");
                    return;
                }
                // optInt gives 0 when code is missing or not a number, and 0 falls through to the
                // error path.
                int code = json.optInt("code");
                // -200 of the WeChat login means "no phone bound yet"; LoginActivity checks it.
                if (code == 1 || (code == -200 && "public/login/oAuthLogin".equals(url))) {
                    if (success != null) {
                        success.Success(body, target);
                    }
                    return;
                }
                // Login state lost: the app logs out.
                if ((code <= -101 && code >= -104) || code == -1001 || code == -1004) {
                    // The event is sent in addition to the error callback below, not instead of
                    // it.
                    ZooerApp.getAppSelf().getEventDispatcher().sendEmptyMessage(1003);
                }
                String msg = json.optString("msg");
                onError(TextUtils.isEmpty(msg) ? "请求失败" : msg);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                onError("网络连接失败，请检查网络");
            }
        });
    }

    private void onError(String msg) {
        if (error != null) {
            error.Error(msg, target);
        }
    }
}
