/*
 * Converts ARouter's object extras to and from JSON with one shared Gson instance; init has
 * nothing to set up because the Gson is built with the service.
 */
package com.dordaria.app.base;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * How ARouter carries objects between screens (withObject, @Autowired objects): as JSON.
 */
@Route(path = "/service/json")
public class JsonSerializationService implements SerializationService {

    private final Gson gson = new Gson();

    @Override
    public void init(Context context) {
    }

    @Override
    public <T> T json2Object(String input, Class<T> clazz) {
        return gson.fromJson(input, clazz);
    }

    @Override
    public String object2Json(Object instance) {
        return gson.toJson(instance);
    }

    @Override
    public <T> T parseObject(String input, Type clazz) {
        // The Type form keeps generic arguments, such as a List of a bean, that a Class cannot
        // carry.
        return gson.fromJson(input, clazz);
    }
}
