/*
 * Plist dictionary whose entries are written in insertion order, which LinkedHashMap keeps;
 * putting an existing key replaces its value but keeps its first position. Keys are escaped, and
 * values go through ObjectSerializer.writeValue.
 */
package com.hpplay.sdk.source.serialize;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * plist 字典
 */
public class ParamMap extends StatItem {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public ParamMap put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public Object get(String key) {
        return values.get(key);
    }

    @Override
    void write(StringBuilder out) {
        out.append("<dict>");
        for (Map.Entry<String, Object> e : values.entrySet()) {
            out.append("<key>").append(ObjectSerializer.escape(e.getKey())).append("</key>");
            ObjectSerializer.writeValue(out, e.getValue());
        }
        out.append("</dict>");
    }
}
