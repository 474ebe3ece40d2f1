package com.android.ttcjpaysdk.base.json;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns JSON into beans (by field name) and beans into JSON; fields marked CJPayIgnore are left
 * out both ways, a JSONObject field takes the object as it came. A null or unparsable input gives null.
 */
public class CJPayJsonParser {
    private static final Gson GSON = new GsonBuilder()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return f.getAnnotation(CJPayIgnore.class) != null;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .registerTypeAdapter(JSONObject.class, (JsonDeserializer<JSONObject>) (json, type, context) -> {
                try {
                    return new JSONObject(json.toString());
                } catch (JSONException e) {
                    throw new JsonParseException(e);
                }
            })
            .create();

    public static <T> T fromJson(JSONObject json, Class<T> clazz) {
        if (json == null || clazz == null) {
            return null;
        }
        return fromJson(json.toString(), clazz);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || clazz == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static JSONObject toJsonObject(Object bean) {
        if (bean == null) {
            return null;
        }
        try {
            return new JSONObject(GSON.toJson(bean));
        } catch (Exception e) {
            return null;
        }
    }
}
