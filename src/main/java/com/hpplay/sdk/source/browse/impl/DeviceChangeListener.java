package com.hpplay.sdk.source.browse.impl;

/**
 * DLNA设备上下线回调
 */
public interface DeviceChangeListener extends org.cybergarage.upnp.device.DeviceChangeListener {
}
