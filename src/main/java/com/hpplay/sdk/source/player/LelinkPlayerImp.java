/*
 * Routes media playback commands either to one connected receiver's player or to every player held
 * in the shared service pool. play finds or creates the connection for the receiver named in the
 * player info. When no pooled holder has a player yet, it connects asynchronously and plays from
 * the connect callback, then calls start. start attaches the caller's listener to a single player,
 * so callbacks come from one device, and records a push-start report. innerPlayer and
 * currentConnection hold the single-target state; while innerPlayer is null, the playback controls
 * go to each connected pooled player instead.
 */
package com.hpplay.sdk.source.player;

import android.content.Context;
import android.text.TextUtils;

import com.hpplay.common.utils.LeLog;
import com.hpplay.sdk.source.api.DanmukuInfo;
import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.common.cloud.SourceDataReport;
import com.hpplay.sdk.source.common.store.Session;
import com.hpplay.sdk.source.http.HttpFileServer;
import com.hpplay.sdk.source.mirrorcast.MirrorManagerImpl;
import com.hpplay.sdk.source.service.LelinkServiceHolder;
import com.hpplay.sdk.source.service.LelinkServicePool;
import com.hpplay.sdk.source.service.LinkServiceController;

import java.util.ArrayList;
import java.util.List;

public class LelinkPlayerImp extends LelinkPlayer {
    private static final String TAG = "LelinkPlayerImpl";

    /**
     * Shared pool of connection holders; each holder carries a receiver's service info, its
     * connection state and its player.
     */
    private LelinkServicePool servicePool;
    /**
     * When non-null, every control call goes only to this player; null means the controls fan out
     * across the pool.
     */
    private LelinkPlayer innerPlayer;
    /**
     * Holder that innerPlayer came from; its connect type is passed to the push-start report in
     * start.
     */
    private LelinkServiceHolder currentConnection;
    /**
     * Process-wide file server, started in the constructor and stopped in release; play uses it to
     * turn a local path into a URL.
     */
    private HttpFileServer mediaProxy = HttpFileServer.getInstance();
    /**
     * Last info given to play; start reads it and the async connect callback plays it, so a later
     * play call made before the connection completes changes what gets played.
     */
    private LelinkPlayerInfo playerInfo = null;
    private ILelinkPlayerListener playerListener;
    private IConnectListener connectListener;
    private MirrorManagerImpl mirrorCastManager = MirrorManagerImpl.getInstance();

    public LelinkPlayerImp(Context context) {
        super();
        this.context = context;
        // The pool has to be initialised with a context before getInstance is used on the next
        // line.
        LelinkServicePool.init(context);
        servicePool = LelinkServicePool.getInstance();
        mediaProxy.start();
        mirrorCastManager.setContext(context);
    }

    @Override
    public void play(LelinkPlayerInfo info) {
        // Stored before the type check because start relies on this field for the type 2 path,
        // which play itself skips.
        this.playerInfo = info;
        if (info != null && info.getType() == 2) {
            return;
        }

        // A local file is proxied only when no URL is set, so an explicit URL always takes
        // precedence over the local path.
        if (!TextUtils.isEmpty(info.getLocalPath()) && TextUtils.isEmpty(info.getUrl())) {
            String localPath = mediaProxy.getDownloadUrl(info.getLocalPath());
            info.setUrl(localPath);
        }

        LeLog.d(TAG, "player url ---> " + info.getUrl());

        // A named receiver selects single-target mode; without one, the info is played on every
        // pooled player.
        LelinkServiceInfo serviceInfo = info.getLelinkServiceInfo();
        if (serviceInfo != null) {
            // The existing inner player is reused only when it is still connected and points at
            // the same service; otherwise the pool is searched again.
            if (!(innerPlayer != null && currentConnection != null && currentConnection.isConnected() && servicePool.isSameService(info.getLelinkServiceInfo(), currentConnection.getServiceInfo(), false))) {
                currentConnection = servicePool.getServiceHolder(info.getLelinkServiceInfo());
                if (currentConnection != null && currentConnection.getPlayer() != null) {
                    innerPlayer = currentConnection.getPlayer();
                    innerPlayer.play(info);
                    start();
                } else {
                    // Cleared before the asynchronous connect so that control calls made while
                    // connecting fan out over the pool.
                    innerPlayer = null;
                    LinkServiceController controller = new LinkServiceController(context);
                    controller.setServiceInfo(info.getLelinkServiceInfo());
                    controller.setConnectListener(new IConnectListener() {
                        @Override
                        public void onConnect(LelinkServiceInfo lelinkServiceInfo, int connectType) {
                            if (servicePool.getServiceHolders().size() > 0) {
                                // Takes the last holder in the pool as the new connection; it is
                                // not compared against lelinkServiceInfo.
                                currentConnection = servicePool.getServiceHolders().get(servicePool.getServiceHolders().size() - 1);
                                innerPlayer = currentConnection.getPlayer();
                                LeLog.d(TAG, "connectType-->" + currentConnection.getConnectType());
                                if (innerPlayer != null) {
                                    // Plays the playerInfo field rather than the info argument, so
                                    // the most recently requested media is the one sent.
                                    innerPlayer.play(playerInfo);
                                    start();
                                }
                            }
                            LeLog.d(TAG, "connect success --> " + currentConnection.getConnectType());
                        }

                        @Override
                        public void onDisconnect(LelinkServiceInfo lelinkServiceInfo, int what, int extra) {
                            if (playerListener != null) {
                                // Any disconnect on this path reaches the player listener as error
                                // (-1, -1).
                                playerListener.onError(-1, -1);
                                if (currentConnection != null) {
                                    LeLog.d(TAG, "connect failed --> " + currentConnection.getConnectType());
                                }
                            }
                        }
                    });
                    controller.connect();
                    // Returns at once; playback continues in onConnect once the controller reports
                    // a connection.
                    return;
                }
            } else {
                innerPlayer.play(info);
                start();
            }
            return;
        }

        // Broadcast path: every pooled player with a player object gets the info whether it is
        // connected or not, and start is not called here.
        List<LelinkServiceHolder> arrays = servicePool.getServiceHolders();
        for (int i = 0; i < arrays.size(); i++) {
            if (arrays.get(i).getPlayer() != null) {
                arrays.get(i).getPlayer().play(info);
            }
        }
    }

    @Override
    public void setPlayerListener(ILelinkPlayerListener listener) {
        playerListener = listener;
    }

    @Override
    public void start() {
        LeLog.i(TAG, "LelinkPlayerImpl start");
        // Type 2 goes to the first holder whose service matches; it returns after that match even
        // when the holder has no player.
        if (playerInfo.getType() == 2) {
            List<LelinkServiceHolder> holderList = servicePool.getServiceHolders();
            for (LelinkServiceHolder holder : holderList) {
                if (servicePool.isSameService(playerInfo.getLelinkServiceInfo(), holder.getServiceInfo(), false)) {
                    LelinkPlayer player = holder.getPlayer();
                    if (player != null) {
                        player.setPlayerListener(playerListener);
                        player.play(playerInfo);
                        player.start();
                    }
                    return;
                }
            }
            return;
        }
        List<LelinkServiceHolder> holderList = servicePool.getServiceHolders();
        if (playerInfo != null && playerInfo.getLelinkServiceInfo() != null && innerPlayer != null) {
            if (holderList != null) {
                // Detaches the listener from all pooled players first, so that only innerPlayer
                // reports back to the caller.
                for (int i = 0; i < holderList.size(); i++) {
                    if (holderList.get(i).getPlayer() != null) {
                        holderList.get(i).getPlayer().setPlayerListener(null);
                    }
                }
            }
            innerPlayer.setPlayerListener(playerListener);
            innerPlayer.start();
            // data log push start
            String liveSession = SourceDataReport.getInstance().getSessionId(context);
            Session.getInstance().setPushSessionId(liveSession);
            SourceDataReport.getInstance().onPushStart(liveSession, currentConnection.getConnectType(), playerInfo.getUrl(), 1, playerInfo.getType(), null, null);
        } else if (playerInfo == null || playerInfo.getLelinkServiceInfo() == null) {
            innerPlayer = null;
            if (holderList != null && !holderList.isEmpty()) {
                String sessionId = SourceDataReport.getInstance().getSessionId(context);
                Session.getInstance().setPushSessionId(sessionId);
                int len = holderList.size();
                boolean hasPlayListener = false;
                for (int i = 0; i < len; i++) {
                    LelinkServiceHolder holder = holderList.get(i);
                    // One push-start report goes out per holder, connected or not, all under the
                    // same session id.
                    SourceDataReport.getInstance().onPushStart(sessionId, holder.getConnectType(), playerInfo.getUrl(), 1, playerInfo.getType(), null, null);
                    LeLog.d(TAG, "one cast more start name" + holder.getServiceInfo().getName() + "isConnect:" + holder.isConnected());
                    if (holder.getPlayer() != null && holder.isConnected()) {
                        holder.getPlayer().start();
                        holder.getPlayer().setPlayerListener(null);
                        // The listener goes to the last holder only if that holder is connected
                        // and has a player; every other started player is left without one.
                        if (i == holderList.size() - 1) {
                            holder.getPlayer().setPlayerListener(playerListener);
                            hasPlayListener = true;
                        }
                    }
                }
                // Fallback when the last holder could not take the listener. For example, with A
                // connected and B disconnected, the loop skips B and this picks A.
                if (!hasPlayListener) {
                    for (int i = 0; i < holderList.size(); i++) {
                        LelinkServiceHolder lelinkServiceHolder = holderList.get(i);
                        if (lelinkServiceHolder.getPlayer() != null && holderList.get(i).isConnected()) {
                            lelinkServiceHolder.getPlayer().setPlayerListener(playerListener);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void pause() {
        // Same pattern in each control method below: use innerPlayer alone if set, otherwise apply
        // to each pooled holder that has a player and is connected.
        if (innerPlayer != null) {
            innerPlayer.pause();
        } else {
            List<LelinkServiceHolder> arrays = servicePool.getServiceHolders();
            for (int i = 0; i < arrays.size(); i++) {
                if (arrays.get(i).getPlayer() != null && arrays.get(i).isConnected()) {
                    arrays.get(i).getPlayer().pause();
                }
            }
        }
    }

    @Override
    public void resume() {
        if (innerPlayer != null) {
            innerPlayer.resume();
        } else {
            List<LelinkServiceHolder> arrays = servicePool.getServiceHolders();
            for (int i = 0; i < arrays.size(); i++) {
                if (arrays.get(i).getPlayer() != null && arrays.get(i).isConnected()) {
                    arrays.get(i).getPlayer().resume();
                }
            }
        }
    }

    @Override
    public void seek(int s) {
        if (innerPlayer != null) {
            innerPlayer.seek(s);
        } else {
            List<LelinkServiceHolder> arrays = servicePool.getServiceHolders();
            for (int i = 0; i < arrays.size(); i++) {
                if (arrays.get(i).getPlayer() != null && arrays.get(i).isConnected()) {
                    arrays.get(i).getPlayer().seek(s);
                }
            }
        }
    }

    @Override
    public void setVolume(float v) {
        if (innerPlayer != null) {
            innerPlayer.setVolume(v);
        } else {
            List<LelinkServiceHolder> arrays = servicePool.getServiceHolders();
            for (int i = 0; i < arrays.size(); i++) {
                if (arrays.get(i).getPlayer() != null && arrays.get(i).isConnected()) {
                    arrays.get(i).getPlayer().setVolume(v);
                }
            }
        }
    }

    @Override
    public void stop() {
        if (innerPlayer != null) {
            innerPlayer.stop();
        } else {
            List<LelinkServiceHolder> arrays = servicePool.getServiceHolders();
            for (int i = 0; i < arrays.size(); i++) {
                if (arrays.get(i).getPlayer() != null && arrays.get(i).isConnected()) {
                    arrays.get(i).getPlayer().stop();
                }
            }
        }
    }

    @Override
    public void reset() {
        if (innerPlayer != null) {
            innerPlayer.reset();
        } else {
            List<LelinkServiceHolder> arrays = servicePool.getServiceHolders();
            for (int i = 0; i < arrays.size(); i++) {
                if (arrays.get(i).getPlayer() != null && arrays.get(i).isConnected()) {
                    arrays.get(i).getPlayer().reset();
                }
            }
        }
    }

    @Override
    public void halt() {
        if (innerPlayer != null) {
            innerPlayer.halt();
        } else {
            List<LelinkServiceHolder> arrays = servicePool.getServiceHolders();
            for (int i = 0; i < arrays.size(); i++) {
                if (arrays.get(i).getPlayer() != null && arrays.get(i).isConnected()) {
                    arrays.get(i).getPlayer().halt();
                }
            }
        }
    }

    @Override
    public void release() {
        // Uses halt, not stop, on the inner player before stopping the file server and releasing
        // every pooled holder.
        if (innerPlayer != null) {
            innerPlayer.halt();
        }

        if (mediaProxy != null) {
            mediaProxy.stop();
        }

        List<LelinkServiceHolder> arrays = servicePool.getServiceHolders();
        for (int i = 0; i < arrays.size(); i++) {
            LelinkServiceHolder holder = arrays.get(i);
            if (holder != null) {
                holder.release();
            }
        }
    }

    /**
     * True when the inner player or any pooled holder's player is a DlnaPlayerImpl or DlnaPlayer
     * instance.
     */
    public boolean isDlnaPlaying() {
        if (innerPlayer != null && (innerPlayer instanceof DlnaPlayerImpl || innerPlayer instanceof DlnaPlayer)) {
            return true;
        }

        if (servicePool.getServiceHolders() != null && servicePool.getServiceHolders().size() > 0) {
            for (int i = 0; i < servicePool.getServiceHolders().size(); i++) {
                if (servicePool.getServiceHolders().get(i).getPlayer() instanceof DlnaPlayerImpl) {
                    return true;
                } else if (servicePool.getServiceHolders().get(i).getPlayer() instanceof DlnaPlayer) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Disconnects only the first matching holder and marks the given info as disconnected; returns
     * false on an empty pool or when nothing matches.
     */
    public boolean removeService(LelinkServiceInfo info) {
        List<LelinkServiceHolder> list = servicePool.getServiceHolders();
        if (list == null || list.size() <= 0) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            if (servicePool.isSameService(list.get(i).getServiceInfo(), info, false)) {
                list.get(i).disconnect();
                info.setConnect(false);
                return true;
            }
        }
        return false;
    }

    public void setConnectListener(IConnectListener listener) {
        connectListener = listener;
    }

    /**
     * Clears the single-target state so controls fan out, and reports the result only to
     * connectListener; nothing is played here.
     */
    public void connect(LelinkServiceInfo info) {
        LeLog.i(TAG, "connect service info:" + info);
        innerPlayer = null;
        currentConnection = null;
        LinkServiceController controller = new LinkServiceController(context);
        controller.setServiceInfo(info);
        controller.setConnectListener(connectListener);
        controller.connect();
    }

    /**
     * Builds a new list in pool order, empty when the pool returns null.
     */
    public List<LelinkServiceInfo> getServiceInfos() {
        List<LelinkServiceHolder> list = servicePool.getServiceHolders();
        List<LelinkServiceInfo> out = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                out.add(list.get(i).getServiceInfo());
            }
        }
        return out;
    }

    /**
     * Sends to innerPlayer first, then to every other pooled player; the identity check stops
     * innerPlayer from receiving it twice.
     */
    @Override
    public void sendDanmaku(DanmukuInfo danmukuInfo) {
        super.sendDanmaku(danmukuInfo);
        if (innerPlayer != null) {
            innerPlayer.sendDanmaku(danmukuInfo);
        }
        List<LelinkServiceHolder> arrays = servicePool.getServiceHolders();
        for (int i = 0; i < arrays.size(); i++) {
            if (arrays.get(i).getPlayer() != null && arrays.get(i).getPlayer() != innerPlayer) {
                arrays.get(i).getPlayer().sendDanmaku(danmukuInfo);
            }
        }
    }
}
