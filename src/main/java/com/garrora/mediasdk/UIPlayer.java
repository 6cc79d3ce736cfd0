/*
 * Java binding for the native player: each public method is a JNI call. The constructor hands the
 * callback to native Create, and through that callback the native side reports start, stop,
 * buffering, network, first-packet, video-size, error and end-of-source events back to Java.
 */
package com.garrora.mediasdk;

class UIPlayer {

    long mInstance = 0;
    long windowToken = 0;
    
    public native long AddPreviewSurface(Object surface);
    public native int RemovePreviewSurface(long windowToken);
    
    public UIPlayer(IPlayerCallback callback) {
        Create(callback);
    }

    native int Create(IPlayerCallback callback);

    public native int destroy();

    public native int setup(String url);
    public native int setPreviewSurface(Object surface);
    public native int getCacheTime();
    public native int setMaxCacheTime(int cacheTime);
    public native int setMinCacheTime(int cacheTime);
    public native int play();
    public native int stop();
    public native int setVolume(int volume);
    public native boolean IsPlaying();
    public native boolean IsLoaded();
  	public native void SetClearWindowWhenStop(boolean b);
    /**
     * TALPlayer's implementation maps the raw integer passed to onError onto TALPlayerError and
     * turns the other events into handler messages.
     */
    public interface IPlayerCallback {
        void onTsStart();
        void onStartBuffer();
        void onStopBuffer();
        void onTsStop();
        void onVideoSize(int width, int height);
        void onError(int error);
        void onNetworkConnected();
        void onFirstPacket();

        void onEndOfSource();
    }
    
    public native PlayMediaStatistics[] getStatistics();

}
