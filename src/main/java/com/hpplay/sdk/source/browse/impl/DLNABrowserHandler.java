/*
 * Discovers UPnP media renderers on the local network and reports them to a BrowseListener.
 * start() lazily builds a ControlPoint and a DlnaScanThread, and wires the thread's device events
 * to a DlnaDeviceListener. That listener filters and deduplicates devices through addDevice and
 * removeDevice before converting them to BrowseInfo records. The device list and currentDevice are
 * shared by those callbacks and clearDevices, which all synchronize on the handler.
 * setBrowseListener has to be called before start(), because the listener is captured when the
 * DlnaDeviceListener is built. stop() tears down the receiver, thread and control point, so the
 * next start() builds fresh ones.
 */
package com.hpplay.sdk.source.browse.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.hpplay.common.utils.LeLog;
import com.hpplay.common.utils.LeboUtil;
import com.hpplay.sdk.source.browse.data.BrowseInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cybergarage.upnp.ControlPoint;
import org.cybergarage.upnp.Device;

public class DLNABrowserHandler {

    public static final String TAG = "DLNABrowserHandler";

    /**
     * Compared case-insensitively by isMediaRenderer; addDevice and removeDevice ignore devices of
     * every other type.
     */
    private static final String DEVICE_TYPE = "urn:schemas-upnp-org:device:MediaRenderer:1";
    private static final String EMPTY = "";

    /**
     * Holds renderers that are unique by UDN. It is created in start(), so addDevice and
     * removeDevice need start() to have run first.
     */
    private List<Device> devices;
    /**
     * removeDevice and clearDevices reset this to null when its device leaves, so it never points
     * at a device that is no longer in the list.
     */
    private Device currentDevice;

    private BrowseListener browseListener;
    private DLNABrowserHandler.DlnaDeviceListener deviceListener;
    private org.cybergarage.upnp.ControlPoint controlPoint;

    private DlnaScanThread scanThread;
    private Context context;
    private WifiStateReceiver wifiReceiver;

    public DLNABrowserHandler(Context context) {
        this.context = context;
    }

    public void setBrowseListener(BrowseListener browseListener) {
        this.browseListener = browseListener;
    }

    public void start() {
        // controlPoint doubles as the initialized flag. stop() nulls it, so a start() after stop()
        // rebuilds the list, control point, thread and listener, while a repeated start() reuses
        // them.
        if (controlPoint == null) {
            LeLog.d(TAG, "dlna start scan");
            devices = new ArrayList<>();
            controlPoint = new org.cybergarage.upnp.ControlPoint(LeboUtil.getCUid(context));
            scanThread = new DlnaScanThread(controlPoint);

            // The listener captures browseListener at this point. A later setBrowseListener call
            // does not reach it until a stop() and start() cycle.
            deviceListener = new DLNABrowserHandler.DlnaDeviceListener(this, browseListener);
            scanThread.setDeviceChangeListener(deviceListener);
        }
        startScanThread();
        registerWifiReceiver();
    }

    /**
     * Reuses the thread where it can: an existing thread has its retry count reset to 0 and is
     * resumed if it is running, or started if it is not alive.
     */
    private void startScanThread() {
        if (scanThread != null) {
            LeLog.d(TAG, "thread is not null");
            scanThread.setRetryCount(0);
        } else {
            LeLog.d(TAG, "thread is null, create a new thread");
            scanThread = new DlnaScanThread(controlPoint);
        }
        if (scanThread.isAlive()) {
            LeLog.d(TAG, "thread is alive");
            scanThread.resumeScan();
        } else {
            LeLog.d(TAG, "start the thread");
            scanThread.start();
        }
    }

    /**
     * Each reference is nulled after teardown, so a second stop() does nothing and start() can
     * rebuild. The device list is not cleared here.
     */
    public void stop() {
        LeLog.w(TAG, "stop dlna service");
        if (wifiReceiver != null) {
            unregisterWifiReceiver();
        }
        if (scanThread != null) {
            scanThread.stopScan();
            scanThread = null;
        }
        if (controlPoint != null) {
            controlPoint.stop();
            controlPoint = null;
        }
    }

    public static boolean isMediaRenderer(Device device) {
        return device != null && DEVICE_TYPE.equalsIgnoreCase(device.getDeviceType());
    }

    /**
     * Duplicates are found by case-insensitive UDN comparison, so "uuid:ABC" and "uuid:abc" count
     * as one device. DlnaDeviceListener notifies serviceAdded only on a true return, so a repeated
     * announcement is reported once.
     */
    public synchronized boolean addDevice(Device d) {
        if (!isMediaRenderer(d)) return false;

        int count = devices.size();
        boolean isDuplicate = false;
        for (int i = 0; i < count; i++) {
            String udn = devices.get(i).getUDN();
            if (d.getUDN().equalsIgnoreCase(udn)) {
                isDuplicate = true;
                break;
            }
        }
        if (!isDuplicate) {
            devices.add(d);
            LeLog.d(TAG, "Devices add a device" + d.getDeviceType());
            return true;
        } else {
            return false;
        }
    }

    public synchronized boolean removeDevice(Device d) {
        if (!isMediaRenderer(d)) return false;

        int count = devices.size();
        boolean flag = false;
        for (int i = 0; i < count; i++) {
            String udn = devices.get(i).getUDN();
            if (d.getUDN().equalsIgnoreCase(udn)) {
                flag = true;
                // d is replaced by the stored instance, so the currentDevice check below compares
                // against the entry that was actually removed.
                d = devices.remove(i);
                LeLog.d(TAG, "Devices remove a device");
                break;
            }
        }
        if (flag) {
            boolean isCurrentDeviceRemove = currentDevice != null ?
                    currentDevice.getUDN().equalsIgnoreCase(d.getUDN()) : false;
            if (isCurrentDeviceRemove) {
                currentDevice = null;
            }
            return flag;
        } else {
            return false;
        }
    }

    public synchronized void clearDevices() {
        if (devices != null) {
            devices.clear();
            currentDevice = null;
        }
    }

    /**
     * The null guard keeps repeated start() calls from registering a second receiver; stop()
     * unregisters it and nulls the field.
     */
    private void registerWifiReceiver() {
        if (wifiReceiver == null) {
            wifiReceiver = new WifiStateReceiver(this);
            IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            context.registerReceiver(wifiReceiver, intentFilter);
        }
    }

    private void unregisterWifiReceiver() {
        if (wifiReceiver != null) {
            context.unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
    }

    /**
     * Holds the handler weakly so a registered receiver does not keep it alive; onReceive only
     * logs.
     */
    private static class WifiStateReceiver extends BroadcastReceiver {

        private WeakReference<DLNABrowserHandler> handlerRef;

        public WifiStateReceiver(DLNABrowserHandler handler) {
            handlerRef = new WeakReference<>(handler);
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            // Only the disabled and enabled states are logged. Any other value, including a
            // missing extra read as Bundle's default 0, falls to default and does nothing.
            int extraWifiState = intent.getExtras().getInt(WifiManager.EXTRA_WIFI_STATE);
            switch (extraWifiState) {
                case WifiManager.WIFI_STATE_DISABLED:
                    LeLog.e(TAG, "wifi disabled");
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    LeLog.e(TAG, "wifi enable");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Holds the handler through a WeakReference; once the handler is collected, events are dropped
     * with a warning.
     */
    private static class DlnaDeviceListener implements DeviceChangeListener {

        private WeakReference<DLNABrowserHandler> handlerRef;
        private BrowseListener listener;
        private Pattern ipPattern;

        public DlnaDeviceListener(DLNABrowserHandler hander, BrowseListener listener) {
            handlerRef = new WeakReference<>(hander);
            ipPattern = Pattern.compile("(\\d{1,3}\\.){3}\\d{1,3}:\\d+");
            this.listener = listener;
        }

        @Override
        public void deviceAdded(Device dev) {
            DLNABrowserHandler handler = handlerRef.get();
            if (handler == null) {
                LeLog.w(TAG, "deviceAdded handler is null");
                return;
            }
            boolean isAdded = handler.addDevice(dev);
            LeLog.d(TAG, "deviceAdded isAdded:" + isAdded + " listener:" + listener);
            // Only renderers newly accepted by addDevice reach the listener.
            if (isAdded && listener != null) {
                BrowseInfo service = toBrowseService(dev);
                if (service != null)
                    listener.serviceAdded(service);
            }
        }

        @Override
        public void deviceRemoved(Device dev) {
            DLNABrowserHandler handler = handlerRef.get();
            if (handler == null) {
                LeLog.w(TAG, "deviceRemoved handler is null");
                return;
            }
            boolean isRemoved = handler.removeDevice(dev);
            LeLog.i(TAG, "deviceRemoved isRemoved-->" + isRemoved);
            if (isRemoved && listener != null) {
                BrowseInfo service = toBrowseService(dev);
                // The BrowseInfo is built from the event's device, not from the stored instance
                // that removeDevice took out of the list.
                listener.serviceRemoved(service);
            }
        }

        private BrowseInfo toBrowseService(Device device) {
            LeLog.d(TAG, "resolveDevice name:" + device.getFriendlyName() + " description:" + device.getLocation());
            // 3 is the DLNA browse type
            BrowseInfo response = new BrowseInfo(3);
            // The uid is set only when it is non-empty; otherwise BrowseInfo keeps whatever it
            // holds by default.
            if (!TextUtils.isEmpty(device.getUid())) {
                response.setUid(device.getUid());
            }
            response.setName(device.getFriendlyName());
            response.setOnline(true);
            String description = device.getLocation();
            Matcher matcher = ipPattern.matcher(description);
            if (matcher.find()) {
                String ipAddress = matcher.group();
                LeLog.d(TAG, "ipAddress-->" + ipAddress);
                String[] ipArr = ipAddress.split(":");
                if (ipArr.length == 2) {
                    response.setIp(ipArr[0]);
                    response.setPort(Integer.parseInt(ipArr[1]));
                }
            }
            Map<String, String> extras = new HashMap<>();
            extras.put("dlna_location", device.getLocation());
            if (device.getSSDPPacket() != null && device.getSSDPPacket().getData() != null) {
                // The raw SSDP bytes are decoded with the platform default charset.
                extras.put("ssdp_packet_data", new String(device.getSSDPPacket().getData()));
            }
            response.setExtraInfo(extras);
            return response;
        }
    }

}
