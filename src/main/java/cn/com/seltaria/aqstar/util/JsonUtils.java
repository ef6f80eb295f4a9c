/*
 * Converts objects to and from JSON through one shared Gson instance. A null object, a string
 * rejected by StringUtils.isNullOrBlank, a null class or any exception from Gson yields null
 * rather than an exception.
 */
package cn.com.seltaria.aqstar.util;

import com.google.gson.Gson;

public class JsonUtils {
    private static Gson gson = new Gson();

    public static <T> String toString(T object) {
        if (object == null) {
            return null;
        }
        return gson.toJson(object);
    }

    public static <T> T fromString(String str, Class<T> classOfT) {
        if (StringUtils.isNullOrBlank(str) || classOfT == null) {
            return null;
        }
        try {
            return gson.fromJson(str, classOfT);
        } catch (Exception e) {
            return null;
        }
    }

}
