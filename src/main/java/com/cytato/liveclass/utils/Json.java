/*
 * Abstract JSON converter reached through get(), which creates a GsonImpl on first use and returns
 * that same instance afterwards. Subclasses supply conversion to JSON and back to objects, from
 * text or bytes, or to lists.
 */
package com.cytato.liveclass.utils;

import java.util.List;

/**
 * JSON 转换, 默认由 Gson 实现
 */
public abstract class Json {
    private static Json json;

    public static synchronized Json get() {
        if (json == null) {
            json = new GsonImpl();
        }
        return json;
    }

    public abstract String toJson(Object src);

    public abstract <T> T toObject(String json, Class<T> classOfT);

    public abstract <T> T toObject(byte[] json, Class<T> classOfT);

    public abstract <T> List<T> toList(String json, Class<T> classOfT);
}
