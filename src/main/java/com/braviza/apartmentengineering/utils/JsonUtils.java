/*
 * Wraps one shared Gson instance for turning a map into JSON text and a JSON array into a typed
 * list.
 */
package com.braviza.apartmentengineering.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * JSON 转换（Gson）
 */
public class JsonUtils {
    private static final Gson gson = new Gson();

    public static String mapToJson(Map<String, Object> map) {
        return gson.toJson(map);
    }

    /**
     * JSON 数组转成 clazz 对象列表
     */
    public static <T> List<T> jsonToClassList(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        JsonArray array = gson.fromJson(json, JsonArray.class);
        // Each element is converted with clazz because a generic List's element type is not
        // available to Gson at runtime; "[{...},{...}]" yields two objects in array order.
        for (JsonElement element : array) {
            list.add(gson.fromJson(element, clazz));
        }
        return list;
    }
}
