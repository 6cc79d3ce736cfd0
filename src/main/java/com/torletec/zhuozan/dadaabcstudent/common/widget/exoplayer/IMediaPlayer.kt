/*
 * A contract for a player bound to a view with bindPlayerView, with looping chosen per data
 * source, synchronous and asynchronous preparation, seeking by milliseconds and position queries.
 * It exposes three nullable callback properties for the implementation to invoke.
 */
package com.torletec.zhuozan.dadaabcstudent.common.widget.exoplayer

import android.view.View

/**
 * A player for one url at a time (video or audio), with callbacks for completion, loading state
 * and load errors.
 */
interface IMediaPlayer {

    var mediaPlayerCompleteCallBack: (() -> Unit)?

    var mediaLoadStateListener: ((isLoad: Boolean, videoProgress: Long?) -> Unit)?

    var mediaLoadErrorCallback: ((errorCode: Int?, errorMsg: String?) -> Unit)?

    fun bindPlayerView(view: View)

    fun setDataSource(url: String, isLoopPlay: Boolean)

    fun prepare()

    fun prepareAsync(call: () -> Unit)

    fun start()

    fun resume()

    fun pause()

    /**
     * reset defaults to false; what it changes is up to the implementation.
     */
    fun stop(reset: Boolean = false)

    fun replay()

    fun destroy()

    fun setSpeed(speed: Float)

    fun isPlaying(): Boolean

    fun seekTo(positionMs: Long)

    fun getProgress(): Long

    fun getDuration(): Long
}
