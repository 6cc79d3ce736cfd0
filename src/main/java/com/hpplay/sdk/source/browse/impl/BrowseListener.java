/*
 * Adapters report through these callbacks. LelinkServiceManager merges added results, drops
 * removed ones, and treats an offline alive report as a removal.
 */
package com.hpplay.sdk.source.browse.impl;

import com.hpplay.sdk.source.browse.data.BrowseInfo;

/**
 * 各协议搜索结果回调
 */
public interface BrowseListener {

    void serviceAdded(BrowseInfo info);

    void serviceRemoved(BrowseInfo info);

    void serviceAlive(BrowseInfo info);
}
