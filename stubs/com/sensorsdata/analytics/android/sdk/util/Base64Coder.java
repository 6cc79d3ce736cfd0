// Stand-in for the Sensors Analytics SDK class com.sensorsdata.analytics.android.sdk.util.Base64Coder
// (SDK not served by any registry); only the member the app calls, doing the real work.
package com.sensorsdata.analytics.android.sdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class Base64Coder {

    private Base64Coder() {
    }

    /** Base64 of the string's UTF-8 bytes, without line breaks. */
    public static String encodeString(String s) {
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
