/*
 * Runs a UPnP control point on its own thread: early passes try to start it, and once it has
 * started each pass sends a search and drops expired devices, with a wait between passes. After
 * MAX_RETRY passes the thread waits with no timeout until resumeScan resets the count or stopScan
 * ends the loop.
 */
package com.hpplay.sdk.source.browse.impl;

import com.hpplay.common.utils.LeLog;

import org.cybergarage.upnp.ControlPoint;

/**
 * DLNA搜索线程：启动控制点后定时发送 M-SEARCH，并清理过期设备
 */
public class DlnaScanThread extends Thread {
    private static final String TAG = "DlnaScanThread";
    /**
     * Start attempts and searches both count. With 6, passes one to five each wait 5 s, and from
     * the sixth pass the wait has no timeout.
     */
    private static final int MAX_RETRY = 6;
    private static final long SCAN_INTERVAL = 5 * 1000;

    private ControlPoint controlPoint;
    private DeviceChangeListener deviceChangeListener;
    private volatile boolean stopped = false;
    private volatile boolean started = false;
    private volatile int retryCount = 0;

    public DlnaScanThread(ControlPoint controlPoint) {
        super("DlnaScanThread");
        this.controlPoint = controlPoint;
    }

    public void setDeviceChangeListener(DeviceChangeListener listener) {
        // The old listener is removed first so that a replaced one stops getting device events.
        // Passing null only detaches.
        if (deviceChangeListener != null) {
            controlPoint.removeDeviceChangeListener(deviceChangeListener);
        }
        deviceChangeListener = listener;
        if (listener != null) {
            controlPoint.addDeviceChangeListener(listener);
        }
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public synchronized void resumeScan() {
        retryCount = 0;
        notifyAll();
    }

    public synchronized void stopScan() {
        stopped = true;
        notifyAll();
        // The interrupt ends a wait already under way with an InterruptedException, which is
        // caught so the loop re-checks stopped and exits.
        interrupt();
    }

    @Override
    public void run() {
        while (!stopped) {
            if (!started) {
                started = controlPoint.start();
                LeLog.d(TAG, "control point start " + started);
            } else {
                controlPoint.search();
                controlPoint.removeExpiredDevices();
            }
            retryCount++;
            synchronized (this) {
                try {
                    // 搜索若干次后进入等待，直到 resumeScan
                    wait(retryCount < MAX_RETRY ? SCAN_INTERVAL : 0);
                } catch (InterruptedException e) {
                    LeLog.d(TAG, "scan thread interrupted");
                }
            }
        }
        LeLog.d(TAG, "scan thread exit");
    }
}
