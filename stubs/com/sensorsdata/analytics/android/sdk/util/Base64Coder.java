// Stand-in for the SensorsData analytics SDK (com.sensorsdata.analytics.android.sdk.util), not served.
package com.sensorsdata.analytics.android.sdk.util;

import java.nio.charset.StandardCharsets;

public class Base64Coder {

    /** Base64 of the string's UTF-8 bytes. */
    public static String encodeString(String s) {
        return android.util.Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), android.util.Base64.NO_WRAP);
    }
}
