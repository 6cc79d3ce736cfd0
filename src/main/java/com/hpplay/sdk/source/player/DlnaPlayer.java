/*
 * Player base for DLNA connections, exposing the UPnP device it controls.
 */
package com.hpplay.sdk.source.player;

import org.cybergarage.upnp.Device;

/**
 * DLNA 连接上的播放器
 */
public abstract class DlnaPlayer extends LelinkPlayer {
    protected Device device;

    public Device getDevice() {
        return device;
    }
}
