package com.sdk.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class JsonUtil {

    private static final Gson gson = new Gson();

    /**
     * The bean for a JSON text, with field names as they are; null for an empty text.
     */
    public static <T> T jsonToObject(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return gson.fromJson(json, cls);
    }

    public static <T> List<T> jsonToList(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }
}
