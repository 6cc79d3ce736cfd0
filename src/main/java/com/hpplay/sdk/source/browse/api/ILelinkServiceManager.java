/*
 * Contract for device search: set debug, settings and the listener, then browse by type and stop
 * with stopBrowse; removeLocalServiceInfo drops one device from the cached results.
 */
package com.hpplay.sdk.source.browse.api;

/**
 * 设备搜索
 */
public interface ILelinkServiceManager {
    int TYPE_ALL = 0;
    int TYPE_LELINK = 1;
    int TYPE_DLNA = 2;

    void setDebug(boolean debug);

    void setLelinkSetting(LelinkSetting setting);

    void setOnBrowseListener(IBrowseListener listener);

    void browse(int type);

    void stopBrowse();

    void removeLocalServiceInfo(LelinkServiceInfo info);
}
