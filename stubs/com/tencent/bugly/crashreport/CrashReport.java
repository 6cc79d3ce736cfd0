// Stand-in for Bugly crash report (com.tencent.bugly.crashreport), plain: crashes are not reported.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context) {}
}
