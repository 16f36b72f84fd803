package com.telsanex.core.util;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Turns the JSON the services send into model objects.
 */
public class HttpUtils {

    private static final Gson GSON = new Gson();

    /**
     * The object json describes, or null when json is not JSON of that shape.
     */
    public static <T> T getJsonData(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T getJsonData(JSONObject json, Class<T> clazz) {
        return getJsonData(json.toString(), clazz);
    }
}
