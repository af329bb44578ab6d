/*
 * One Gson instance shared by the whole process for parsing and writing JSON.
 */
package com.calnora.mall.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * One shared Gson for converting between JSON text and objects.
 */
public class GsonUtils {
    private static final GsonUtils instance = new GsonUtils();
    private final Gson gson = new Gson();

    private GsonUtils() {
    }

    public static GsonUtils getInstance() {
        return instance;
    }

    public <T> T toObject(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public <T> List<T> toList(String json, Class<T> clazz) {
        // A Class alone loses the List element type, so a parameterized List<T> type is built.
        // Without it Gson would return maps instead of T objects.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
