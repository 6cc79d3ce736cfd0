/*
 * Callbacks from a speech evaluation: start and end of speech, error codes, volume with audio
 * data, and result content with an isLast flag.
 */
package com.cytato.liveclass.listener;

/**
 * 语音评价类
 */
public interface WCREvaluatorListener {

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onError(int error);

    void onResult(String content,boolean isLast);

    void onVolumeChanged(int volume, byte[] data);



}
