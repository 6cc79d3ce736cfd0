// Stand-in for the Bugly crash report SDK (com.tencent.bugly.crashreport.CrashReport): the app only
// starts it; this stand-in reports nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context) {
    }
}
