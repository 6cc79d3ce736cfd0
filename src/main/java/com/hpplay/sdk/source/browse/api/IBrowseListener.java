/*
 * LelinkServiceManager only ever passes BROWSE_SUCCESS, together with a copy of its device list.
 */
package com.hpplay.sdk.source.browse.api;

import java.util.List;

/**
 * 搜索结果回调，每次设备列表变化时回调当前全部设备
 */
public interface IBrowseListener {
    int BROWSE_SUCCESS = 1;
    int BROWSE_ERROR_AUTH = -1;

    void onBrowse(int resultCode, List<LelinkServiceInfo> serviceInfoList);
}
