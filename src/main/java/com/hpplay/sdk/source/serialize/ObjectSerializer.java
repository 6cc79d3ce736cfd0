/*
 * Turns a tree of StatItem nodes into XML property-list bytes. serialize wraps the output in the
 * XML declaration, the doctype and the plist element. writeValue picks the element from the
 * value's runtime type. Container nodes call writeValue again for each child, so nesting is
 * handled by recursion.
 */
package com.hpplay.sdk.source.serialize;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * 把 ParamMap 序列化为 XML plist
 */
public class ObjectSerializer {

    public static byte[] serialize(StatItem root) throws IOException {
        StringBuilder out = new StringBuilder();
        out.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
                .append("<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">")
                .append("<plist version=\"1.0\">");
        writeValue(out, root);
        out.append("</plist>");
        return out.toString().getBytes(Charset.forName("UTF-8"));
    }

    static void writeValue(StringBuilder out, Object value) {
        if (value instanceof StatItem) {
            ((StatItem) value).write(out);
        } else if (value instanceof Long || value instanceof Integer || value instanceof Short) {
            out.append("<integer>").append(value).append("</integer>");
        } else if (value instanceof Float || value instanceof Double) {
            out.append("<real>").append(value).append("</real>");
        } else if (value instanceof Boolean) {
            out.append((Boolean) value ? "<true/>" : "<false/>");
        } else {
            out.append("<string>").append(escape(String.valueOf(value))).append("</string>");
        }
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
