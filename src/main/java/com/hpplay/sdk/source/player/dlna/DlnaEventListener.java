/*
 * Receives each DLNA control result as a numeric event code plus its payload.
 */
package com.hpplay.sdk.source.player.dlna;

/**
 * DlnaControlHandler 的结果回调：1 播放，2 暂停，3 恢复，4 停止，5 seek，6 进度，7 时长，8 当前音量，
 * 9 静音，10 最大音量，11 播放状态，12 设置音量，13 图片
 */
public interface DlnaEventListener {
    void onEvent(int what, Object obj);
}
