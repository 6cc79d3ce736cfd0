/*
 * Static helpers that read device and network facts from Android services and the build record.
 * They cover a telephony dump, a device identifier, network type and label, CPU ABI, OS release,
 * model, brand, screen size, a Wi-Fi MAC read from sysfs, and the app version name. Two values are
 * cached in static fields: onGetDeviceId stores the identifier that getDeviceId later returns, and
 * getMacAddress stores the address it reads. getDeviceId returns the empty string until
 * onGetDeviceId has run with the phone-state permission granted.
 */
package com.cytato.liveclass.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cytato.liveclass.ui.activity.BaseActivity;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.UUID;

/**
 * 设备信息
 */
public class DevicesUtils {

    /**
     * Request code for the READ_PHONE_STATE prompt; the activity's onRequestPermissionsResult
     * receives 1 for this request.
     */
    public static final int REQUEST_CODE_READ_PHONE_STATE = 1;
    /**
     * Null or empty means no address has been read, so getMacAddress reads sysfs again on the next
     * call.
     */
    public static String mMacAddress;

    /**
     * Builds one newline-prefixed name = value line per TelephonyManager getter, logs the text at
     * error level under tag info, and returns it; nothing here catches SecurityException, unlike
     * getDeviceFromContext.
     */
    public static String getDevicesInfo(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        StringBuffer sb = new StringBuffer();
        sb.append("\nDeviceId(IMEI) = " + tm.getDeviceId());
        sb.append("\nDeviceSoftwareVersion = " + tm.getDeviceSoftwareVersion());
        sb.append("\nLine1Number = " + tm.getLine1Number());
        sb.append("\nNetworkCountryIso = " + tm.getNetworkCountryIso());
        sb.append("\nNetworkOperator = " + tm.getNetworkOperator());
        sb.append("\nNetworkOperatorName = " + tm.getNetworkOperatorName());
        sb.append("\nNetworkType = " + tm.getNetworkType());
        sb.append("\nPhoneType = " + tm.getPhoneType());
        sb.append("\nSimCountryIso = " + tm.getSimCountryIso());
        sb.append("\nSimOperator = " + tm.getSimOperator());
        sb.append("\nSimOperatorName = " + tm.getSimOperatorName());
        sb.append("\nSimSerialNumber = " + tm.getSimSerialNumber());
        sb.append("\nSimState = " + tm.getSimState());
        sb.append("\nSubscriberId(IMSI) = " + tm.getSubscriberId());
        sb.append("\nVoiceMailNumber = " + tm.getVoiceMailNumber());


        Log.e("info", sb.toString());
        return sb.toString();
    }

    /**
     * Written only by onGetDeviceId, so it stays empty until an id has been resolved.
     */
    private static String mDeviceUid = "";

    /**
     * On API 23 and above, without the permission this only starts the request and returns the
     * previous cached value, on the first call the empty string; the id is stored only on a call
     * made after the grant.
     */
    public static String onGetDeviceId(BaseActivity activity) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE},
                        REQUEST_CODE_READ_PHONE_STATE);
            } else {
                mDeviceUid = getDeviceFromContext(activity);
            }
        } else {
            mDeviceUid = getDeviceFromContext(activity);
        }
        return mDeviceUid;
    }

    /**
     * Tries the IMEI first, and a SecurityException becomes null so the fallback runs. The
     * fallback uses ANDROID_ID unless it is null or equals the fixed string checked below; in that
     * case a new random UUID is made, which differs on every call, so a caller needing a stable id
     * must keep the result. An empty IMEI is not null and is returned as it is.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceFromContext(Context context) {
        String imei = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            imei = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            imei = null;
        }
        String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (imei == null) {
            if ("9774d56d682e549c".equals(android_id) ||
                    android_id == null ) {
                imei = (UUID.randomUUID().toString());
            } else {
                imei = android_id;
            }
        }
        return imei;
    }

    public static String getDeviceId() {
        return mDeviceUid;
    }

    /*
     * 获取当前网络
     */
    public static int getNetworkState(Context context) {
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取NetworkInfo对象
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives 0, which is none of the NETTYPE constants; unlike
        // getNetStateDesc, the connected state is not checked here.
        if (networkInfo == null) {
            return 0;
        }
        // 返回NetworkInfo的类型
        int type = networkInfo.getType();
        int mNetworkType = 0;
        // Only mobile and Wi-Fi are mapped, so other types such as Ethernet also give 0.
        if (type == ConnectivityManager.TYPE_MOBILE) {
            networkInfo.getExtraInfo();
            mNetworkType = Constants.NETTYPE_DATA;
        } else if (type == ConnectivityManager.TYPE_WIFI) {
            mNetworkType = Constants.NETTYPE_WIFI;
        }

        return mNetworkType;
    }

    /**
     * 获得网络状况
     */
    public static String getNetStateDesc(Context context) {
        // The result stays empty when there is no connected network or when the type is neither
        // Wi-Fi nor mobile.
        String netState = "";
        NetworkInfo mNetworkInfo;
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        mNetworkInfo = manager.getActiveNetworkInfo();
        if ((mNetworkInfo != null) && mNetworkInfo.isConnected()) {
            if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                netState = "WIFI";
            } else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                int cType = mNetworkInfo.getSubtype();
                // The subtype name is the default label, so a subtype not listed below is returned
                // under its own name unless it matches one of the three names in the default
                // branch, which become 3G.
                netState = mNetworkInfo.getSubtypeName();
                switch (cType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:// 联通2g
                    case TelephonyManager.NETWORK_TYPE_CDMA:// 电信2g
                    case TelephonyManager.NETWORK_TYPE_EDGE:// 移动2g
                    case TelephonyManager.NETWORK_TYPE_1xRTT:// 过渡2g
                    case TelephonyManager.NETWORK_TYPE_IDEN:// 2.5g
                        netState = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:// 联通3g（wcdma）
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:// 电信3g
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:// 电信3g
                    case TelephonyManager.NETWORK_TYPE_HSDPA:// 联通3g
                    case TelephonyManager.NETWORK_TYPE_HSUPA:// 联通 3g
                    case TelephonyManager.NETWORK_TYPE_HSPA:// 联通3g
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:// eHRPD
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        netState = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:// LTE(4G)移动/联通
                        netState = "4G";
                        break;
                    default:
                        // 中国移动 联通
                        if (netState.equalsIgnoreCase("TD-SCDMA")
                                || netState.equalsIgnoreCase("WCDMA")
                                || netState.equalsIgnoreCase("CDMA2000")) {
                            netState = "3G";
                        }
                }
            }
        }
        return netState;
    }

    public static String getCpuAbi() {
        return android.os.Build.CPU_ABI;
    }

    /**
     * 获取Android系统版本号
     */
    public static String getSdkVersion() {
        String sdkVersion = "";
        // Concatenating with "" turns a null RELEASE into the text null rather than returning
        // null.
        sdkVersion = "" + android.os.Build.VERSION.RELEASE;
        return sdkVersion;
    }


    /**
     * 获得手机的型号
     */
    public static String getModel() {
        return android.os.Build.MODEL;
    }


    /**
     * 获得手机品牌
     */
    public static String getBrand() {

        return android.os.Build.BRAND;
    }


    /**
     * Returns the default display's width,height in pixels, as 1080,2340; the deprecated getters
     * report the current size, so the order of the two numbers follows rotation.
     */
    public static String getDeviceDisplay(Context context) {


        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        String str = wm.getDefaultDisplay().getWidth() + ","
                + wm.getDefaultDisplay().getHeight();

        return str;
    }

    /**
     * 获取mac地址
     */
    @SuppressWarnings("resource")
    public static String getMacAddress() {
        // A non-empty cached address is returned at once, so sysfs is read only until one read
        // succeeds.
        if (!TextUtils.isEmpty(mMacAddress)) {
            return mMacAddress;
        }
        String macAddress = "";
        String str = "";

        try {
            // Runs cat as a child process and keeps only its first output line; if the file cannot
            // be read, the output or an IOException leaves the result empty, and that empty value
            // is cached.
            Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            // str starts as "", so the loop runs at least once and stops at the first line read or
            // at end of stream.
            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macAddress = str.trim();// 去空格
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        mMacAddress = macAddress;
        return mMacAddress;
    }

    /**
     * 获取程序版本名
     */
    public static String getVersion(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);

            // A null versionName maps to ""; a missing package throws NameNotFoundException, which
            // the broad catch turns into "" too.
            return pi.versionName == null ? "" : pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
