// Stand-in for the 7moor customer-service SDK's emoji table (com.m7.imkfsdk.utils.FaceConversionUtil):
// the splash screen preloads it; this stand-in has no emoji to load.
package com.m7.imkfsdk.utils;

import android.content.Context;

public class FaceConversionUtil {

    private static final FaceConversionUtil INSTANCE = new FaceConversionUtil();

    /** The SDK's own spelling. */
    public static FaceConversionUtil getInstace() {
        return INSTANCE;
    }

    public void getFileText(Context context) {
    }
}
