/*
 * Facade for casting media to a device. Every call goes to one LelinkPlayerImp created from the
 * Context, so connection, playback and danmaku all act on the same underlying player. Only two
 * calls change what is passed or named: setVolume rescales its argument, and disConnect maps to
 * removeService.
 */
package com.hpplay.sdk.source.api;

import android.content.Context;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.player.LelinkPlayerImp;

import java.util.List;

/**
 * 投屏播放器：连接设备，推送媒体并控制播放
 */
public class LelinkPlayer {
    private LelinkPlayerImp playerImp;

    public LelinkPlayer(Context context) {
        playerImp = new LelinkPlayerImp(context);
    }

    public void setConnectListener(IConnectListener listener) {
        playerImp.setConnectListener(listener);
    }

    public void setPlayerListener(ILelinkPlayerListener listener) {
        playerImp.setPlayerListener(listener);
    }

    public void connect(LelinkServiceInfo info) {
        playerImp.connect(info);
    }

    /**
     * Returns whatever removeService reports for this device.
     */
    public boolean disConnect(LelinkServiceInfo info) {
        return playerImp.removeService(info);
    }

    public List<LelinkServiceInfo> getConnectLelinkServiceInfos() {
        return playerImp.getServiceInfos();
    }

    /**
     * Forwards info to the player's play call, not to a setter.
     */
    public void setDataSource(LelinkPlayerInfo info) {
        playerImp.play(info);
    }

    public void start() {
        playerImp.start();
    }

    public void pause() {
        playerImp.pause();
    }

    public void resume() {
        playerImp.resume();
    }

    /**
     * @param position 秒
     */
    public void seekTo(int position) {
        playerImp.seek(position);
    }

    public void setVolume(int percent) {
        // Percent 0–100 becomes a fraction, so 50 gives 0.5; dividing by 100f avoids int division,
        // so 33 gives 0.33 rather than 0.
        playerImp.setVolume(percent / 100f);
    }

    public void stop() {
        playerImp.stop();
    }

    public void release() {
        playerImp.release();
    }

    public void sendDanmaku(DanmukuInfo info) {
        playerImp.sendDanmaku(info);
    }
}
