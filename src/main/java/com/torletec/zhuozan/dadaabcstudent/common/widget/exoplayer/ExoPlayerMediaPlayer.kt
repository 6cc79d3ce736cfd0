/*
 * Wraps a single MediaPlayer that play(url, ...) replaces each time: the old player is released,
 * and a new one gets listeners and is prepared asynchronously. Until the prepared listener sets
 * the prepared flag, play, resume, stop and speed changes do not reach the player. A speed set
 * before preparation is kept and applied when preparation ends. Errors from playback and from
 * setting the source both reach the error callback as a code of 500 or 404.
 */
package com.torletec.zhuozan.dadaabcstudent.common.widget.exoplayer

import android.media.MediaPlayer
import android.os.Build

/**
 * IMediaPlayer2 on the platform MediaPlayer: one source at a time, prepared asynchronously.
 */
class ExoPlayerMediaPlayer : IMediaPlayer2 {

    private var player: MediaPlayer? = null
    private var prepared = false
    private var speed = 1.0f
    private var appliedSpeed = 1.0f
    private var errorCallback: ((errorCode: Int, errorMsg: String?) -> Unit)? = null
    private var completionCallback: (() -> Unit)? = null
    private var preparedCallback: (() -> Unit)? = null

    override fun play(url: String, playWhenReady: Boolean) {
        // Releasing first also clears prepared, so calls made before the new source is ready are
        // ignored.
        release()
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        // A new player runs at normal speed, so a stored speed other than 1.0 is set in the
        // prepared listener. For example, setSpeed(1.5) before play leads to 1.5 being applied
        // there.
        appliedSpeed = 1.0f
        mediaPlayer.setOnPreparedListener {
            prepared = true
            applySpeed()
            if (playWhenReady) it.start()
            preparedCallback?.invoke()
        }
        mediaPlayer.setOnCompletionListener { completionCallback?.invoke() }
        mediaPlayer.setOnErrorListener { _, _, extra ->
            prepared = false
            // An I/O failure is reported as a network error, anything else as media that can't be
            // loaded (404).
            errorCallback?.invoke(if (extra == MediaPlayer.MEDIA_ERROR_IO) 500 else 404, null)
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            true
        }
        try {
            mediaPlayer.setDataSource(url)
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            // If setDataSource or prepareAsync throws, the error callback gets 404 and the
            // exception's message, and prepared stays false.
            errorCallback?.invoke(404, e.message)
        }
    }

    override fun play() {
        if (prepared) player?.start()
    }

    override fun pause() {
        // Pauses only while playing; a released or unprepared player reports not playing, so
        // nothing happens then.
        if (isPlaying()) player?.pause()
    }

    override fun resume() {
        if (prepared && !isPlaying()) player?.start()
    }

    override fun stop() {
        if (prepared) {
            player?.stop()
        }
        // Cleared even when nothing was prepared. play and resume then do nothing until the next
        // play(url, ...) prepares a new player.
        prepared = false
    }

    override fun release() {
        prepared = false
        player?.release()
        player = null
    }

    override fun isPlaying(): Boolean = try {
        // isPlaying throws IllegalStateException in some player states, and that is read as not
        // playing.
        player?.isPlaying ?: false
    } catch (e: IllegalStateException) {
        false
    }

    override fun setSpeed(speed: Float) {
        this.speed = speed
        // Before preparation the value is only stored; the prepared listener applies it later.
        if (prepared) applySpeed()
    }

    private fun applySpeed() {
        // Only a speed that differs from the player's is set. On API 23+ setting playback params also
        // starts playback, so a player that was not playing is paused again.
        if (speed != appliedSpeed && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            player?.let {
                val wasPlaying = isPlaying()
                it.playbackParams = it.playbackParams.setSpeed(speed)
                // Recorded only on API 23 and later, so on older devices appliedSpeed stays 1.0
                // and the speed is never set.
                appliedSpeed = speed
                if (!wasPlaying) it.pause()
            }
        }
    }

    override fun setErrorCallback(callback: (errorCode: Int, errorMsg: String?) -> Unit) {
        errorCallback = callback
    }

    override fun setCompletionCallback(callback: () -> Unit) {
        completionCallback = callback
    }

    override fun setPreparedCallback(callback: () -> Unit) {
        preparedCallback = callback
    }
}
