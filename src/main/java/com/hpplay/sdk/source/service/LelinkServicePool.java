/*
 * Process-wide registry of connected holders, created once by init; getInstance returns null until
 * then. Holders live in a CopyOnWriteArrayList, so lookups can iterate while connects add entries
 * and disconnects remove them. Devices are matched with the loose form of isSameService.
 */
package com.hpplay.sdk.source.service;

import android.content.Context;
import android.text.TextUtils;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 已连接设备的连接池
 */
public class LelinkServicePool {
    private static LelinkServicePool instance;
    private Context context;
    private final List<LelinkServiceHolder> holders = new CopyOnWriteArrayList<>();

    private LelinkServicePool(Context context) {
        this.context = context;
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            // The application context is kept when available, so the singleton does not hold on to
            // a shorter-lived context.
            instance = new LelinkServicePool(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
    }

    public static LelinkServicePool getInstance() {
        return instance;
    }

    public List<LelinkServiceHolder> getServiceHolders() {
        return holders;
    }

    public LelinkServiceHolder getServiceHolder(LelinkServiceInfo info) {
        for (LelinkServiceHolder holder : holders) {
            if (isSameService(info, holder.getServiceInfo(), false)) {
                return holder;
            }
        }
        return null;
    }

    public void addServiceHolder(LelinkServiceHolder holder) {
        // The loop runs over a snapshot of the copy-on-write list, so removing inside it cannot
        // throw. Disconnected holders and any holder for the same device are released before the
        // new one is added.
        for (LelinkServiceHolder old : holders) {
            if (!old.isConnected() || isSameService(old.getServiceInfo(), holder.getServiceInfo(), false)) {
                holders.remove(old);
                old.release();
            }
        }
        holders.add(holder);
    }

    public void removeServiceHolder(LelinkServiceHolder holder) {
        holders.remove(holder);
    }

    /**
     * @param strict 为 true 时必须 uid 相同
     */
    public boolean isSameService(LelinkServiceInfo info1, LelinkServiceInfo info2, boolean strict) {
        if (info1 == null || info2 == null) {
            return false;
        }
        if (info1 == info2) {
            return true;
        }
        if (!TextUtils.isEmpty(info1.getUid()) && TextUtils.equals(info1.getUid(), info2.getUid())) {
            return true;
        }
        return !strict && TextUtils.equals(info1.getName(), info2.getName())
                && TextUtils.equals(info1.getIp(), info2.getIp());
    }
}
