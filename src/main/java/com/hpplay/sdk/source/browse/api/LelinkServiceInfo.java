/*
 * Merges one device's per-protocol BrowseInfo results into a single record. update copies uid,
 * name and ip only when they are non-empty and files the BrowseInfo under its type, so a later
 * result of the same type replaces the earlier one. isOnline is true when any stored result is
 * online. connect is a separate flag that callers set.
 */
package com.hpplay.sdk.source.browse.api;

import android.text.TextUtils;

import com.hpplay.sdk.source.browse.data.BrowseInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 一台设备，合并了它在各协议下的搜索结果（按类型）
 */
public class LelinkServiceInfo {
    private String uid;
    private String name;
    private String ip;
    private boolean connect;
    /**
     * Iteration in isOnline does not throw if entries change meanwhile. getBrowserInfos hands out
     * this same map, and LelinkServiceManager removes types from it directly.
     */
    private final Map<Integer, BrowseInfo> browserInfos = new ConcurrentHashMap<>();

    public LelinkServiceInfo(BrowseInfo info) {
        update(info);
    }

    public void update(BrowseInfo info) {
        // Empty fields never erase known ones, so a DLNA result without a uid keeps the uid
        // learned earlier.
        if (!TextUtils.isEmpty(info.getUid())) {
            uid = info.getUid();
        }
        if (!TextUtils.isEmpty(info.getName())) {
            name = info.getName();
        }
        if (!TextUtils.isEmpty(info.getIp())) {
            ip = info.getIp();
        }
        browserInfos.put(info.getType(), info);
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }

    public boolean isConnect() {
        return connect;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }

    public Map<Integer, BrowseInfo> getBrowserInfos() {
        return browserInfos;
    }

    public BrowseInfo getBrowseInfo(int type) {
        return browserInfos.get(type);
    }

    /**
     * Returns false when the map is empty.
     */
    public boolean isOnline() {
        for (BrowseInfo info : browserInfos.values()) {
            if (info.isOnline()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "LelinkServiceInfo{name=" + name + ", ip=" + ip + ", types=" + browserInfos.keySet() + "}";
    }
}
