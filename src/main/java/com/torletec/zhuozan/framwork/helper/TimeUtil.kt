/*
 * Process-wide holder: mark stores when screenshot watching began and getStartTime returns it, 0
 * before any mark; getKeywords returns the same array on every call.
 */
package com.torletec.zhuozan.framwork.helper

/**
 * When screenshot watching started and the path words that mark a screenshot file.
 */
object TimeUtil {

    private var startTime: Long = 0

    private val keywords = arrayOf(
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap", "截屏"
    )

    fun mark(time: Long) {
        startTime = time
    }

    fun getStartTime(): Long = startTime

    fun getKeywords(): Array<String> = keywords
}
