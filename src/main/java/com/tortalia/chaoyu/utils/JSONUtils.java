/*
 * Static wrappers around Gson that convert objects to JSON and parse JSON strings or JsonElements
 * into a class, a Type or a TypeToken's type. Each call builds a new Gson, so no state is shared
 * between calls.
 */
package com.tortalia.chaoyu.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class JSONUtils {

    public static String toJson(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> classz) {
        T obg = null;
        // Any parse exception, such as malformed JSON or a type mismatch, is swallowed and null is
        // returned. Callers cannot tell a failure from a JSON null.
        try {

            Gson gson = new Gson();
            obg = gson.fromJson(json, classz);

        } catch (Exception e) {
        }
        return obg;

    }

    public static <T> T fromJson(JsonElement jsonElement, Class<T> classz) {
        T obg = null;
        try {
            Gson gson = new Gson();
            obg = gson.fromJson(jsonElement, classz);
        } catch (Exception e) {
        }
        return obg;
    }

    public static <T> T fromJson(String jsonString, Type typeOfT) {
        T obg = null;
        try {

            Gson gson = new Gson();
            obg = gson.fromJson(jsonString, typeOfT);

        } catch (Exception e) {
        }
        return obg;
    }

    public static <T> T fromJson(JsonElement jsonElement, Type typeOfT) {
        T obg = null;
        try {
            Gson gson = new Gson();
            obg = gson.fromJson(jsonElement, typeOfT);
        } catch (Exception e) {
        }
        return obg;
    }

    public static <T> T fromJson(String jsonString, TypeToken typeToken) {
        T obj = null;
        try {
            Gson gson = new Gson();
            // The raw TypeToken contributes only its Type, and the result is cast unchecked to
            // whatever T the caller expects.
            obj = gson.fromJson(jsonString, typeToken.getType());
        } catch (Exception e) {

        }
        return obj;
    }

    public static <T> T fromJson(JsonElement jsonElement, TypeToken typeToken) {
        T obj = null;
        try {
            Gson gson = new Gson();
            obj = gson.fromJson(jsonElement, typeToken.getType());
        } catch (Exception e) {
        }
        return obj;
    }

    public static final <T> Type buildType(Class<T> classZ) {
        // For example, buildType(Foo.class) gives the Type for List<Foo>, ready to pass to
        // fromJson(String, Type).
        Type type = TypeToken.getParameterized(List.class, classZ).getType();
        return type;
    }

}
