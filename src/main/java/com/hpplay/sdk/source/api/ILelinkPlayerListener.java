/*
 * Playback callbacks from a cast player: state changes, seek completion, volume and position
 * updates, plus onInfo and onError. The error constants are for comparing with the codes received.
 */
package com.hpplay.sdk.source.api;

/**
 * 播放状态回调
 */
public interface ILelinkPlayerListener {
    int PUSH_ERROR_INIT = 800;
    int MIRROR_ERROR_INIT = -900;
    int MIRROR_ERROR_PREPARE = -910;
    int MIRROR_ERROR_CODEC = -920;

    void onStart();

    void onPause();

    void onCompletion();

    void onStop();

    void onSeekComplete(int position);

    void onInfo(int what, int extra);

    void onError(int what, int extra);

    void onVolumeChanged(float percent);

    void onPositionUpdate(long duration, long position);
}
