/*
 * Callback for connection results to a receiving device. The negative constants are reason codes
 * that callers compare with the int arguments of these callbacks.
 */
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

/**
 * 连接结果回调
 */
public interface IConnectListener {
    int CONNECT_INFO_DISCONNECT = -300;
    int CONNECT_ERROR_FAILED = -400;
    int CONNECT_ERROR_IO = -401;
    int CONNECT_ERROR_IM_WAITTING = -402;
    int CONNECT_ERROR_IM_REJECT = -403;
    int CONNECT_ERROR_IM_TIMEOUT = -404;
    int CONNECT_ERROR_IM_BLACKLIST = -405;

    void onConnect(LelinkServiceInfo serviceInfo, int extra);

    void onDisconnect(LelinkServiceInfo serviceInfo, int what, int extra);
}
