/*
 * Value holder for one publish session. The uri is fixed at construction, the numeric video and
 * audio settings stay 0 until set, and arbitrary string properties go into a map keyed by name.
 * Callers fill the object through setters before handing it on; only some fields have getters.
 */
package com.garrora.mediasdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Media parameters handed to the native publisher: a uri plus video / audio settings and free
 * string properties. Held on the Java side; the native library that reads it is not part of the app.
 */
public class UIMediaData {
    private final String uri;
    /**
     * HashMap rules apply: a later setProperty with the same key replaces the earlier value, null
     * keys and values are accepted, and getProperty returns null for a key never set.
     */
    private final Map<String, String> properties = new HashMap<>();
    /**
     * Each numeric setting is 0 until its setter runs, so a reader cannot tell 0 apart from unset.
     */
    private int videoWidth;
    private int videoHeight;
    private int videoFrameRate;
    private int videoBitrate;
    private int pixelWidth;
    private int pixelHeight;
    private int audioChanel;
    private int audioSampleRate;
    private int audioBitRate;
    private boolean sendAudioOnly;

    public static void InitJni() {
    }

    /**
     * The uri is stored as given, null included, and has no setter, so it stays the same for the
     * object's whole life.
     */
    public UIMediaData(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void setProperty(String key, String value) {
        properties.put(key, value);
    }

    public String getProperty(String key) {
        return properties.get(key);
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoFrameRate(int videoFrameRate) {
        this.videoFrameRate = videoFrameRate;
    }

    public int getVideoFrameRate() {
        return videoFrameRate;
    }

    public void setVideoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public void setPixelWidth(int pixelWidth) {
        this.pixelWidth = pixelWidth;
    }

    public void setPixelHeight(int pixelHeight) {
        this.pixelHeight = pixelHeight;
    }

    public void setAudioChanel(int audioChanel) {
        this.audioChanel = audioChanel;
    }

    public void setAudioSampleRate(int audioSampleRate) {
        this.audioSampleRate = audioSampleRate;
    }

    public void setAudioBitRate(int audioBitRate) {
        this.audioBitRate = audioBitRate;
    }

    public void setSendAudioOnly(boolean sendAudioOnly) {
        this.sendAudioOnly = sendAudioOnly;
    }

    public boolean isSendAudioOnly() {
        return sendAudioOnly;
    }
}
