/*
 * Operations a media backend provides: channel login, playing a URL, stopping, channel logout and
 * releasing resources; MediaFactory returns implementations of it.
 */
package com.cytato.liveclass.utils;

public interface IMediaPlayer {

    /**
     * 登录频道
     */
    void onLoginChannel();

    /**
     * 播放
     */
    void play(String url);

    /**
     * 停止
     */
    void stop();

    /**
     * 注销频道
     */
    void logoutChannel();

    /**
     * 释放资源
     */
    void destroy();
}
