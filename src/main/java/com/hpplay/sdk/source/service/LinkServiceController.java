/*
 * Runs one connection attempt for the service given to setServiceInfo and reports the outcome to
 * the connect listener, so both setters must be called before connect. A Lelink address with an IP
 * and a positive port is tried first with an asynchronous server-info request. Any answer other
 * than a 200 status falls back to DLNA when DLNA browse info exists. The DLNA route loads the
 * device description on a worker thread and hands the result to the main thread. On success the
 * matching player is wrapped in a holder that replaces older holders for the same device in the
 * pool, and then onConnect is called.
 */
package com.hpplay.sdk.source.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hpplay.common.utils.LeLog;
import com.hpplay.common.utils.LeboUtil;
import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.browse.data.BrowseInfo;
import com.hpplay.sdk.source.player.DlnaPlayerImpl;
import com.hpplay.sdk.source.player.LelinkPlayer;
import com.hpplay.sdk.source.player.LelinkProtocolPlayer;
import com.hpplay.sdk.source.protocol.ProtocolSender;
import com.hpplay.sdk.source.protocol.RequestBuilder;
import com.hpplay.sdk.source.protocol.ResultCallback;

import org.cybergarage.upnp.Device;

/**
 * 连接一台设备：有 DLNA 描述时走 DLNA，否则经乐播端口取 server-info；成功后放入连接池
 */
public class LinkServiceController {
    private static final String TAG = "LinkServiceController";

    private final Context context;
    private LelinkServiceInfo serviceInfo;
    private IConnectListener connectListener;
    /**
     * Failure reports and DLNA results are posted through this main-looper handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LinkServiceController(Context context) {
        this.context = context;
    }

    public void setServiceInfo(LelinkServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public void setConnectListener(IConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    public void connect() {
        if (serviceInfo == null) {
            onFailed(IConnectListener.CONNECT_ERROR_FAILED, IConnectListener.CONNECT_ERROR_IO);
            return;
        }
        final BrowseInfo lelink = serviceInfo.getBrowseInfo(BrowseInfo.TYPE_LELINK);
        final BrowseInfo dlna = serviceInfo.getBrowseInfo(BrowseInfo.TYPE_DLNA);
        // Only a usable Lelink address takes this route. For example, port 0 with DLNA info
        // present goes straight to DLNA, and no usable info at all is reported as a failure.
        if (lelink != null && !TextUtils.isEmpty(lelink.getIp()) && lelink.getPort() > 0) {
            connectLelink(lelink, dlna);
        } else if (dlna != null) {
            connectDlna(dlna);
        } else {
            onFailed(IConnectListener.CONNECT_ERROR_FAILED, IConnectListener.CONNECT_ERROR_IO);
        }
    }

    private void connectLelink(final BrowseInfo lelink, final BrowseInfo dlna) {
        final ProtocolSender sender = new ProtocolSender();
        sender.setTarget(lelink.getIp(), lelink.getPort());
        String uid = LeboUtil.getCUid(context);
        String request = RequestBuilder.buildServerInfoRequest(uid, "", "", "1.0", uid);
        sender.sendAsync(new ResultCallback() {
            @Override
            public void onResult(String resData) {
                LeLog.d(TAG, "server-info " + resData);
                // Only a response whose status line starts exactly with HTTP/1.1 200 counts, so a
                // null reply or an HTTP/1.0 200 reply takes the fallback.
                if (resData != null && resData.startsWith("HTTP/1.1 200")) {
                    onConnected(BrowseInfo.TYPE_LELINK, new LelinkProtocolPlayer(context, lelink.getIp(), lelink.getPort()));
                } else if (dlna != null) {
                    connectDlna(dlna);
                } else {
                    onFailed(IConnectListener.CONNECT_ERROR_FAILED, IConnectListener.CONNECT_ERROR_IO);
                }
            }
        }, true, true, request.getBytes());
    }

    private void connectDlna(final BrowseInfo dlna) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Device device = null;
                // Any exception while reading the location or loading the description, including a
                // missing extras map, leaves device null and is reported as a failure.
                try {
                    device = Device.load(dlna.getExtras().get("dlna_location"));
                } catch (Exception e) {
                    LeLog.w(TAG, e);
                }
                // A final copy is needed because the anonymous Runnable can only capture
                // effectively final locals.
                final Device found = device;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (found != null) {
                            onConnected(BrowseInfo.TYPE_DLNA, new DlnaPlayerImpl(context, found));
                        } else {
                            onFailed(IConnectListener.CONNECT_ERROR_FAILED, IConnectListener.CONNECT_ERROR_IO);
                        }
                    }
                });
            }
        }, "DlnaConnect").start();
    }

    private void onConnected(int connectType, LelinkPlayer player) {
        LeLog.d(TAG, "connected " + serviceInfo.getName() + " type " + connectType);
        // LelinkServicePool.init must have run before any connect succeeds, since getInstance() is
        // used here without a null check.
        LelinkServicePool.getInstance().addServiceHolder(new LelinkServiceHolder(serviceInfo, connectType, player));
        if (connectListener != null) {
            connectListener.onConnect(serviceInfo, connectType);
        }
    }

    /**
     * Always posted, even from the main thread, so the disconnect callback never runs inside
     * connect() itself.
     */
    private void onFailed(final int what, final int extra) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (connectListener != null) {
                    connectListener.onDisconnect(serviceInfo, what, extra);
                }
            }
        });
    }
}
