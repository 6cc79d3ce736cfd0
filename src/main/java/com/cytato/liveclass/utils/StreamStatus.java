/*
 * Enum of three constants for a teacher's video stream state.
 */
package com.cytato.liveclass.utils;

/**
 * 老师视频流状态
 */
public enum StreamStatus {
    /**
     * Reordering these changes each constant's ordinal value.
     */
    STREAM_ON, STREAM_OFF, STREAM_REMOVE
}
