// Stand-in for the Alicloud AMS usage reporter (com.alibaba.sdk.android.utils), not served: plain, reports nothing.
package com.alibaba.sdk.android.utils;

import android.content.Context;

import java.util.Map;

public class AMSDevReporter {

    public enum AMSSdkTypeEnum { AMS_HOTFIX }

    public enum AMSSdkExtInfoKeyEnum { AMS_EXTINFO_KEY_VERSION }

    public static void asyncReport(Context context, AMSSdkTypeEnum sdkType, Map<String, Object> extInfo) {}
}
