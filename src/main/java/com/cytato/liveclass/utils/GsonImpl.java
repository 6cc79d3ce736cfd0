package com.cytato.liveclass.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GsonImpl extends Json {

    private Gson gson = new Gson();

    @Override
    public String toJson(Object src) {
        return gson.toJson(src);
    }

    @Override
    public <T> T toObject(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
    @Override
    public <T> T toObject(byte[] json, Class<T> classOfT) {
        // Decodes the bytes with the platform default charset.
        return gson.fromJson(new String(json) , classOfT);
    }
    @Override
    public <T> List<T> toList(String json, Class<T> classOfT) {
        // The element type is taken from classOfT at runtime, so Gson builds a list of objects
        // of classOfT.
        Type type = TypeToken.getParameterized(ArrayList.class, classOfT).getType();
        return gson.fromJson(json, type);
    }

}
