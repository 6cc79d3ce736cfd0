/*
 * Values passed to OralStateObserver as the previous and the current state.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail.state

/**
 * 跟读界面的状态：空闲、播放原音、回放录音、录音中.
 */
enum class OralState {
    NORMAL,
    PLAY_REAL,
    PLAY_BACK,
    RECORD
}
