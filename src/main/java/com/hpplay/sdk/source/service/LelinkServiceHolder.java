/*
 * Pairs a connected service with the player made for it and keeps the connected flag in step with
 * the service info's own flag, which the constructor sets. disconnect stops the player and takes
 * this holder out of the pool but keeps the player. release frees the player and drops it without
 * touching the pool; the pool calls release when it evicts a holder.
 */
package com.hpplay.sdk.source.service;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.player.LelinkPlayer;

/**
 * 一个已连接的设备：连接方式（1 乐播，3 DLNA）与它的播放器
 */
public class LelinkServiceHolder {
    private final LelinkServiceInfo serviceInfo;
    private final int connectType;
    private LelinkPlayer player;
    private boolean connected = true;

    public LelinkServiceHolder(LelinkServiceInfo serviceInfo, int connectType, LelinkPlayer player) {
        this.serviceInfo = serviceInfo;
        this.connectType = connectType;
        this.player = player;
        serviceInfo.setConnect(true);
    }

    public LelinkServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    public int getConnectType() {
        return connectType;
    }

    public LelinkPlayer getPlayer() {
        return player;
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        connected = false;
        serviceInfo.setConnect(false);
        if (player != null) {
            player.stop();
        }
        LelinkServicePool pool = LelinkServicePool.getInstance();
        if (pool != null) {
            pool.removeServiceHolder(this);
        }
    }

    public void release() {
        connected = false;
        serviceInfo.setConnect(false);
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
