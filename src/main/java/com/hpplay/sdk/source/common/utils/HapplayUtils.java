/*
 * Static network and time helpers that find the local IPv4 address, split a URL into host and
 * port, and format a duration. The URL helpers log parse failures and return null or -1 instead of
 * throwing.
 */
package com.hpplay.sdk.source.common.utils;

import com.hpplay.common.utils.LeLog;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Collections;
import java.util.Locale;

public class HapplayUtils {
    private static final String TAG = "HapplayUtils";

    /**
     * 本机局域网 IPv4 地址
     */
    public static String getLoaclIp() {
        try {
            // Returns the first IPv4 address of the first interface that is up and not loopback,
            // in enumeration order. If there is none, or enumeration fails, the loopback address
            // is returned.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
        return InetAddress.getLoopbackAddress().getHostAddress();
    }

    public static String getHost(String url) {
        try {
            return new URL(url).getHost();
        } catch (Exception e) {
            LeLog.w(TAG, e);
            return null;
        }
    }

    public static int getPort(String url) {
        try {
            URL u = new URL(url);
            return u.getPort() > 0 ? u.getPort() : u.getDefaultPort();
        } catch (Exception e) {
            LeLog.w(TAG, e);
            return -1;
        }
    }

    /**
     * 毫秒转为 HH:MM:SS
     */
    public static String MillisToFormat(long millis) {
        // For example, 3,725,000 ms is 3725 s, which gives 01:02:05. Hours are not wrapped at 24.
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
