// Stand-in for the Agora RTC SDK 3.x (io.agora.rtc, not served): only the members the classroom calls; no media network is reached.
package io.agora.rtc.internal;

import android.os.Build;

public class DeviceUtils {
    public static String getDeviceId() {
        return Build.MANUFACTURER + "/" + Build.MODEL + "/" + Build.PRODUCT + "/" + Build.DEVICE;
    }

    public static String getCpuName() {
        return Build.HARDWARE;
    }

    public static String getCpuABI() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static int getNumberOfCPUCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static int getCPUMaxFreqKHz() {
        return -1;
    }
}
