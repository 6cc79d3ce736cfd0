package com.torletec.zhuozan.dadaabcstudent.common.widget.exoplayer

import com.torletec.zhuozan.framwork.helper.CommonHelper

/**
 * IMediaPlayer2 on top of ExoMediaPlayer, with the application context.
 */
class ExoPlayerMediaPlayer : IMediaPlayer2 {

    private val player = ExoMediaPlayer(CommonHelper.getContext())
    private var preparedCallback: (() -> Unit)? = null
    private var preparing = false

    init {
        player.mediaLoadStateListener = { isLoad, _ ->
            // The first ready state after a new source means it is prepared.
            if (!isLoad && preparing) {
                preparing = false
                preparedCallback?.invoke()
            }
        }
    }

    override fun play(url: String, playWhenReady: Boolean) {
        player.stop(true)
        preparing = true
        player.setDataSource(url, false)
        player.prepare()
        if (playWhenReady) player.start() else player.pause()
    }

    override fun play() {
        player.start()
    }

    override fun pause() {
        player.pause()
    }

    override fun resume() {
        player.resume()
    }

    override fun stop() {
        preparing = false
        player.stop(false)
    }

    override fun release() {
        preparing = false
        player.destroy()
    }

    override fun isPlaying(): Boolean = player.isPlaying()

    override fun setSpeed(speed: Float) {
        player.setSpeed(speed)
    }

    override fun setErrorCallback(callback: (errorCode: Int, errorMsg: String?) -> Unit) {
        player.mediaLoadErrorCallback = { code, msg -> callback(code ?: 500, msg) }
    }

    override fun setCompletionCallback(callback: () -> Unit) {
        player.mediaPlayerCompleteCallBack = callback
    }

    override fun setPreparedCallback(callback: () -> Unit) {
        preparedCallback = callback
    }
}
