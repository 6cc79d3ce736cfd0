// Stand-in for the Agora RTC SDK 3.x (io.agora.rtc, not served): only the members the classroom calls; no media network is reached.
package io.agora.rtc.internal;

import android.util.Log;

public class Logging {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
