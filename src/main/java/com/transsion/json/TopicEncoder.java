/*
 * Holds one Gson instance whose naming strategy reads this package's own SerializedName
 * annotation. The same instance serves both directions, so keys match on encode and decode.
 */
package com.transsion.json;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.transsion.json.annotation.SerializedName;

import java.lang.reflect.Field;

/**
 * JSON encoding and decoding of beans through Gson; a field's key is its SerializedName, else
 * its name.
 */
public class TopicEncoder {

    /**
     * Gson instances are thread-safe, so one static instance serves all callers.
     */
    private static final Gson GSON = new GsonBuilder().setFieldNamingStrategy(new FieldNamingStrategy() {
        @Override
        public String translateName(Field field) {
            SerializedName name = field.getAnnotation(SerializedName.class);
            return name != null ? name.value() : field.getName();
        }
    }).create();

    public static String encode(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T decode(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
