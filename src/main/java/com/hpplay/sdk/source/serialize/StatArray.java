/*
 * Plist array whose items are written in array order through ObjectSerializer.writeValue; a null
 * element becomes the string null.
 */
package com.hpplay.sdk.source.serialize;

/**
 * plist 数组
 */
public class StatArray extends StatItem {
    private final StatItem[] items;

    public StatArray(StatItem[] items) {
        this.items = items;
    }

    @Override
    void write(StringBuilder out) {
        out.append("<array>");
        for (StatItem item : items) {
            ObjectSerializer.writeValue(out, item);
        }
        out.append("</array>");
    }
}
