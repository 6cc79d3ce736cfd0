/*
 * Base for the per-type search adapters. LelinkServiceManager sets the listener and calls start to
 * search, feeds found results back through addAliveInfo, and calls pause and then destroy when
 * searching stops.
 */
package com.hpplay.sdk.source.browse.impl;

import com.hpplay.sdk.source.browse.data.BrowseInfo;

/**
 * 各协议搜索适配器的基类：搜索、暂停、保活、销毁
 */
public abstract class BestChoiceAdapter {

    public abstract void addAliveInfo(BrowseInfo browseInfo);

    public abstract void setBrowseListener(BrowseListener browseListener);

    public abstract void pause();

    public abstract void start();

    public abstract void destroy();
}
