/*
 * A smaller contract than IMediaPlayer: no view, no seeking and no position queries. One call
 * loads a source and may start it, and results come back through three callback setters.
 */
package com.torletec.zhuozan.dadaabcstudent.common.widget.exoplayer

/**
 * Audio-only player used by the picture-book reader: one url at a time, with callbacks for
 * prepared, completed and error.
 */
interface IMediaPlayer2 {
    /**
     * Loads url; playback starts at once when playWhenReady, else on play().
     */
    fun play(url: String, playWhenReady: Boolean)

    fun play()

    fun pause()

    fun resume()

    fun stop()

    fun release()

    fun isPlaying(): Boolean

    fun setSpeed(speed: Float)

    fun setErrorCallback(callback: (errorCode: Int, errorMsg: String?) -> Unit)

    fun setCompletionCallback(callback: () -> Unit)

    fun setPreparedCallback(callback: () -> Unit)
}
