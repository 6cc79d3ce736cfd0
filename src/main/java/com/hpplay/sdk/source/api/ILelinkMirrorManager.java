/*
 * Contract for screen mirroring: setters for the listener, audio and quality levels, startMirror
 * from an Activity to a BrowseInfo target, stopMirror, and release.
 */
package com.hpplay.sdk.source.api;

import android.app.Activity;

import com.hpplay.sdk.source.browse.data.BrowseInfo;

/**
 * 镜像投屏
 */
public interface ILelinkMirrorManager {

    void setPlayerListener(ILelinkPlayerListener listener);

    void setAudioEnable(boolean isAudioEnable);

    void setResolutionLevel(int level);

    void setBitrateLevel(int level);

    void startMirror(Activity activity, BrowseInfo target);

    void stopMirror();

    void release();
}
