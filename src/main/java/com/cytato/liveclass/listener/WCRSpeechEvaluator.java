package com.cytato.liveclass.listener;

/**
 * 语音评测
 */
public interface WCRSpeechEvaluator {

    /**
     * 是否在评测口语
     */
    boolean duringSpeachEvaluation();

    /**
     * 开始口语评测
     */
    int startEvaluating(String name,WCREvaluatorListener listener);

    /**
     * 停止评测
     */
    void stopEvaluating();


    /**
     * 进入评测房间
     */
    void  joinRoom();


    /**
     * 离开评测房间
     */
    void  leaveRoom();



}
