// Stand-in for the Lebo (hpplay) SDK's com.hpplay.common.utils.DeviceUtil: this device's LAN address.
package com.hpplay.common.utils;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceUtil {

    public static InetAddress getDeviceIpAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address;
                    }
                }
            }
            return InetAddress.getLoopbackAddress();
        } catch (Exception e) {
            LeLog.w("DeviceUtil", e);
            return InetAddress.getLoopbackAddress();
        }
    }
}
