/*
 * Common contract for casting players: play only records the media, start sends it, reset drops
 * it, and release ends the player. Subclasses set context. sendDanmaku does nothing unless a
 * subclass overrides it.
 */
package com.hpplay.sdk.source.player;

import android.content.Context;

import com.hpplay.sdk.source.api.DanmukuInfo;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;

/**
 * 播放器基类：一个连接（或多个连接的汇总）上的推送与播放控制
 */
public abstract class LelinkPlayer {
    protected Context context;

    /**
     * 设置要推送的媒体，start 时开始播放
     */
    public abstract void play(LelinkPlayerInfo info);

    public abstract void setPlayerListener(ILelinkPlayerListener listener);

    public abstract void start();

    public abstract void pause();

    public abstract void resume();

    /**
     * @param s 秒
     */
    public abstract void seek(int s);

    /**
     * @param v 0..1
     */
    public abstract void setVolume(float v);

    public abstract void stop();

    public abstract void reset();

    public abstract void halt();

    public abstract void release();

    public void sendDanmaku(DanmukuInfo danmukuInfo) {
    }
}
