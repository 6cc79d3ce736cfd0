/*
 * Discovers Lelink receivers that advertise one mDNS service type and reports the resolved ones to
 * a BrowseListener. start() takes a Wi-Fi multicast lock, creates a JmDNS instance bound to the
 * device's IP and registers a JmdnsServiceListener. JmDNS then calls that listener, which turns
 * each resolved service that has TXT properties into a BrowseInfo. removeListener detaches the
 * callback target while discovery keeps running. stop() unregisters the listener, closes JmDNS and
 * releases the lock.
 */
package com.hpplay.sdk.source.browse.impl;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.hpplay.common.utils.DeviceUtil;
import com.hpplay.common.utils.LeLog;
import com.hpplay.sdk.source.browse.data.BrowseInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

public class JmDNSBrowerHandler {

    public static final String TAG = "JmDNSBrowerHandler";
    private static final String SERVICE_TYPE = "_leboremote._tcp.local.";

    private JmDNS jmdns;
    private JmDNSBrowerHandler.JmdnsServiceListener serviceListener;
    private BrowseListener browseListener;
    private WifiManager.MulticastLock multicastLock;

    private Context context;

    public JmDNSBrowerHandler(Context context) {
        this.context = context;
    }

    public void setBrowseListener(BrowseListener browseListener) {
        this.browseListener = browseListener;
    }

    public void start() {
        // jmdns is the initialized flag. If create throws, it stays null, so the next start()
        // tries again.
        if (jmdns == null) {
            LeLog.d(TAG, "jmdns start scan");
            WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            multicastLock = manager.createMulticastLock(getClass().getSimpleName());
            // With reference counting off, the single release() in stop() frees the lock even if
            // start() acquired it several times after failed attempts.
            multicastLock.setReferenceCounted(false);
            multicastLock.acquire();
            try {
                InetAddress address = DeviceUtil.getDeviceIpAddress(context);
                // Any exception, including one from a null address, is caught and logged, and
                // discovery then stays off.
                jmdns = JmDNS.create(address, address.getHostName());
                serviceListener = new JmDNSBrowerHandler.JmdnsServiceListener(browseListener);
                jmdns.addServiceListener(SERVICE_TYPE, serviceListener);
            } catch (Exception e) {
                LeLog.w(TAG, e);
            }
        } else {
            LeLog.d(TAG, "jmdns is initialized");
        }
    }

    /**
     * The inner listener holds its own copy of browseListener, so its field is cleared too. After
     * this, resolved services are ignored while JmDNS keeps running.
     */
    public void removeListener() {
        if (browseListener != null) {
            browseListener = null;
        }
        if (serviceListener != null) {
            serviceListener.browseListener = null;
        }
    }

    public void stop() {
        // serviceListener is set only after create succeeded, so jmdns is non-null inside this
        // block. The lock is released whether or not JmDNS was created.
        if (serviceListener != null) {
            jmdns.removeServiceListener(SERVICE_TYPE, serviceListener);
            try {
                jmdns.close();
            } catch (IOException e) {
                LeLog.w(TAG, e);
            }
            jmdns = null;
            serviceListener = null;
        }
        if (multicastLock != null) {
            multicastLock.release();
            multicastLock = null;
        }
    }

    private static class JmdnsServiceListener implements ServiceListener {

        private BrowseListener browseListener;

        public JmdnsServiceListener(BrowseListener browseListener) {
            this.browseListener = browseListener;
        }

        /**
         * Added and removed events are only logged. serviceResolved is the only path to
         * browseListener, so removals are not forwarded.
         */
        @Override
        public void serviceAdded(ServiceEvent ev) {
            LeLog.d(TAG, "Service added: " + ev.getInfo());
        }

        @Override
        public void serviceRemoved(ServiceEvent ev) {
            LeLog.d(TAG, "Service removed: " + ev.getInfo());
        }

        @Override
        public void serviceResolved(ServiceEvent ev) {
            LeLog.d(TAG, "service Resolved: " + ev.getInfo());
            if (browseListener != null) {
                ServiceInfo serviceInfo = ev.getInfo();
                Enumeration<String> tags = serviceInfo.getPropertyNames();
                // Services with no TXT properties are skipped, since the uid and port are read
                // from them.
                if (tags != null && tags.hasMoreElements()) {
                    browseListener.serviceAdded(toBrowseService(serviceInfo));
                }
            }
        }

        private BrowseInfo toBrowseService(ServiceInfo serviceInfo) {
            // 1 is the Lelink browse type
            BrowseInfo response = new BrowseInfo(1);
            response.setName(serviceInfo.getName());
            response.setIp(serviceInfo.getHostAddress());
            response.setOnline(true);
            // The uid comes from the "u" TXT property and is set only when it is non-empty.
            String uid = serviceInfo.getPropertyString("u");
            if (!TextUtils.isEmpty(uid)) {
                response.setUid(uid);
            }
            Enumeration<String> propertyNames = serviceInfo.getPropertyNames();
            String portData = serviceInfo.getPropertyString("lelinkport");
            LeLog.d(TAG, "name:" + serviceInfo.getName() + " lelink port:" + portData);
            // A non-numeric "lelinkport" is logged, and the port is left unset.
            if (!TextUtils.isEmpty(portData)) {
                try {
                    response.setPort(Integer.parseInt(portData));
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
            }
            // Every TXT property is copied into the extras, including "u" and "lelinkport".
            Map<String, String> map = new HashMap<>();
            while (propertyNames.hasMoreElements()) {
                String s = propertyNames.nextElement();
                map.put(s, serviceInfo.getPropertyString(s));
            }
            response.setExtraInfo(map);
            return response;
        }

    }

}
