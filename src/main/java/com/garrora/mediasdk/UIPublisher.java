/*
 * Java binding for the native publisher covering capture, encoding, preview, recording and
 * publishing to URLs; most methods are direct JNI calls taking UIMediaData. A few Java wrappers
 * add logic of their own. One packs plain camera numbers into UIMediaData; another keeps the
 * window token returned for the preview surface so that ChangeLayout can invalidate that window
 * later. A third copies the native video and audio counters into one CaptureMediaStatistics. The
 * constructor passes the callback to native Create, and events come back as integer name and value
 * pairs.
 */
package com.garrora.mediasdk;

import android.view.Surface;

class UIPublisher {

     long mInstance = 0;
     /**
      * Token returned by SetPreviewWindow. ChangeLayout acts only while it is nonzero, and it
      * starts at 0 as a long field.
      */
     private long m_windowToken;
    public UIPublisher(IPublisherCallback callback) {
        Create(callback);
    }

    public native int Create(IPublisherCallback callback);

    private native int destory();

    /**
     * Zeroes the token before the native destroy, so a later ChangeLayout skips InvalidWindow.
     */
    public void release(){
    	 m_windowToken = 0;
    	 destory();
    }
   
    public native int SetPublishUrls(UIMediaData[] urls);
    public native int SetRecordParam(UIMediaData data);
    public native int SetScreenCaptureParam(UIMediaData data);
    public native int SetCameraParam(UIMediaData data);
    public native int SetAudioDevice(String deviceName);
    public native int SetVideoDevice(String deviceName);

    public native int SetVideoCompressAlgo(UIMediaData data);
    public native int UpdateEncoderParam(UIMediaData data);
    public native int ForceIFrame();

    public native int SetAudioCompressAlgo(UIMediaData data);

    public native int StartPublish();
    public native int StopPublish();

    public native int StartRecord();
    public native int StopRecord();

    public native int StartPreview();
    public native int StopPreview();

    public native int StopAll();
    public native int ControlPushUrlAudioOnly(String pushUrl, boolean bAudio);
    public native int addOverlayFile(UIMediaData overlayFileInfo);
    public native int setOverlayFile( int index, UIMediaData overlayFileInfo);
    public native int removeOverlayFile(int index);
    public native UIMediaData getOverlayFile(int index);

    public native int pauseOverlayFileName(int index );
    public native int resumeOverlayFileName(int index );
    public native int seekOverlayFileName( int index, long ms );
    public native int SetBitrate(int bitrate);
    public native int GetPreviewVolume();
    public native int SetPreviewVolume(int volume);
    public native int SetAudioSilence(boolean b);
    public native int SetRecordType(UIMediaData data);
    public int SetCameraParam(int width, int height, int fps, int rotate){
        UIMediaData data = new UIMediaData("device://");
        data.setVideoWidth(width);
        data.setVideoHeight(height);
        data.setVideoFrameRate(fps);
        data.setProperty("rotate", String.valueOf(rotate));
        return SetCameraParam(data);
    }

    private native long SetPreviewWindow(Surface surface);

    public void setPreviewSurface( Surface surface ){
        // Each call replaces the stored token with the one the native side returns for the new
        // surface.
        m_windowToken = SetPreviewWindow(surface);
    }

    private native int InvalidWindow(long windowToken);

    /**
     * Plain holder that the native GetStatistics fills in: one instance for video and one for
     * audio.
     */
    class TsStatistics {
        public long inputFrames;
        public long inputBytes;
        public long outputFrames;
        public long outputBytes;

        public long sentBytes;
        public int type;

        public int width;
        public int height;
        public int captureWidth;
        public int captureHeight;

        public int channel;
        public int samplerate;
    }

    private native void GetStatistics(TsStatistics videoStatistics, TsStatistics audioStatistics);

    public void ChangeLayout(){
        // Invalidates only while a window token is held, so before setPreviewSurface or after
        // release this does nothing.
        if( m_windowToken != 0 ){
            InvalidWindow(m_windowToken);
        }
    }

    /**
     * Returns a one-element array built from two fresh TsStatistics. The video counters (input and
     * encoded frames, encoded and sent bytes, output and capture sizes) and the audio counters
     * (frames, bytes, channel, sample rate) go into one CaptureMediaStatistics. inputBytes and
     * type are not copied.
     */
    public CaptureMediaStatistics[] GetStatistics(){
        CaptureMediaStatistics[] statistics = new CaptureMediaStatistics[1];

        TsStatistics videoTsStatistics = new TsStatistics();
        TsStatistics audioTsStatistics = new TsStatistics();
        GetStatistics(videoTsStatistics, audioTsStatistics);

        CaptureMediaStatistics mediaStatistics = new CaptureMediaStatistics();
        statistics[0] = mediaStatistics;
        mediaStatistics.videoInputFrames = videoTsStatistics.inputFrames;
        mediaStatistics.videoEncFrames = videoTsStatistics.outputFrames;
        mediaStatistics.videoEncBytes = videoTsStatistics.outputBytes;
        mediaStatistics.videoSendBytes = videoTsStatistics.sentBytes;
        mediaStatistics.width = videoTsStatistics.width;
        mediaStatistics.height = videoTsStatistics.height;
        mediaStatistics.captureWidth = videoTsStatistics.captureWidth;
        mediaStatistics.captureHeight = videoTsStatistics.captureHeight;

        mediaStatistics.audioInputFrames = audioTsStatistics.inputFrames;
        mediaStatistics.audioEncFrames = audioTsStatistics.outputFrames;
        mediaStatistics.audioEncBytes = audioTsStatistics.outputBytes;
        mediaStatistics.audioSendBytes = audioTsStatistics.sentBytes;
        mediaStatistics.channel = audioTsStatistics.channel;
        mediaStatistics.sampleRate = audioTsStatistics.samplerate;
        return statistics;
    }

    /**
     * Returns the mInstance field as it stands; Java code here sets it only to its initial 0.
     */
    public long getNativeHanle(){
        return mInstance;
    }

    interface IPublisherCallback {
        /**
         * Events arrive as two integers, a message name and a value, which this class does not
         * interpret.
         */
        void onNotifyCallback(int messageName, int messageValue);
    }
}
