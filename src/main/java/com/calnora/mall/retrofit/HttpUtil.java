/*
 * Builds a Retrofit service with plain-string bodies and fixed timeouts; the static instance is
 * set only by SingletonBuilder.build() and is read through getInstance(), for example by
 * HttpBuilder.post().
 */
package com.calnora.mall.retrofit;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Holds the one Retrofit service of the app, made for the API host by SingletonBuilder.
 */
public class HttpUtil {
    private static volatile HttpUtil instance;
    private final RetrofitHttpService service;

    private HttpUtil(String baseUrl) {
        // Connecting may take 15 seconds, and each read or write 30, before the call fails into
        // onFailure.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        // Retrofit resolves the relative paths against the base URL only when it ends with '/'.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        // ScalarsConverterFactory lets the service's methods send and return String, which
        // HttpBuilder parses itself.
        service = retrofit.create(RetrofitHttpService.class);
    }

    /**
     * Null until SingletonBuilder.build() has run.
     */
    public static HttpUtil getInstance() {
        return instance;
    }

    public RetrofitHttpService getService() {
        return service;
    }

    public static class SingletonBuilder {
        private Context context;
        private String baseUrl;

        public SingletonBuilder(Context context, String baseUrl) {
            this.context = context;
            this.baseUrl = baseUrl;
        }

        public HttpUtil build() {
            synchronized (HttpUtil.class) {
                // Each call replaces the instance with a new client and service; anyone still
                // holding the old service keeps using it.
                instance = new HttpUtil(baseUrl);
            }
            return instance;
        }
    }
}
