/*
 * Sends a single asynchronous hotfix usage report through AMSDevReporter, tagged with a fixed
 * version string, and then writes a debug log line.
 */
package com.ta.utdid2.device;

import android.app.Application;

import android.util.Log;

import com.alibaba.sdk.android.utils.AMSDevReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the hotfix SDK's activation and version to the Alicloud usage service.
 */
public class SophixInvoker {
    private static final String TAG = "SophixInvoker";
    public static void invokeAlicloudReport(Application application) {
        Map<String, Object> extInfo = new HashMap<String, Object>();
        // The key is the string form of the reporter's version enum constant, and the value is a
        // literal, so it does not change with the SDK that is actually bundled.
        extInfo.put(AMSDevReporter.AMSSdkExtInfoKeyEnum.AMS_EXTINFO_KEY_VERSION.toString(), "3.2.4");
        AMSDevReporter.asyncReport(application, AMSDevReporter.AMSSdkTypeEnum.AMS_HOTFIX,
                extInfo);

        // This runs as soon as the async report is queued, so it does not confirm that the report
        // was delivered.
        Log.d(TAG, "device is active.");
    }
}
