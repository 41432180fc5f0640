package com.elmeza.driverconnect.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gson (de)serialization of app objects, and null-safe reads and writes on org.json objects.
 */
public final class JsonHelper {

    private static final Gson GSON = new Gson();

    private JsonHelper() {}

    /**
     * Null for a null or empty string.
     */
    public static <T> T deserialize(String json, Class<T> cls) {
        return TextUtils.isEmpty(json) ? null : GSON.fromJson(json, cls);
    }

    /**
     * Null for a null or empty string; listType is a List type, e.g. from a TypeToken.
     */
    public static <T> List<T> deserializeList(String json, Type listType) {
        return TextUtils.isEmpty(json) ? null : GSON.<List<T>>fromJson(json, listType);
    }

    /**
     * A null object gives "null".
     */
    public static String serialize(Object object) {
        return GSON.toJson(object);
    }

    public static String serializeList(List<?> list) {
        return GSON.toJson(list);
    }

    /**
     * The value as text, or null when the key is missing or JSON null.
     */
    public static String getString(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }

    /**
     * Unlike JSONObject.put, a null value keeps the key with a JSON null.
     */
    public static void putObject(JSONObject json, String key, Object value) throws JSONException {
        json.put(key, value != null ? value : JSONObject.NULL);
    }
}
