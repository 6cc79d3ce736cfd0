/*
 * Stacks a VideoView with a hidden retry label centered over it. play picks the url and loads it,
 * start skips the call while a video is playing, and release stops playback. A playback error
 * reveals the retry label, and a tap on the label runs the caller's callback.
 */
package com.torletec.zhuozan.dadaabcstudent.talentshow.details

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.VideoView
import com.torletec.zhuozan.dadaabcstudent.model.Moment
import com.torletec.zhuozan.dadaabcstudent.talentshow.R

// One moment's video in the details stream: plays its url, offers a retry after an error.
class DaDaShowVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val videoView = VideoView(context)
    private val retryView = TextView(context)
    private var videoUrl: String? = null
    private var retryCallback: (() -> Unit)? = null

    init {
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        retryView.setText(R.string.talentshow_video_retry)
        retryView.visibility = GONE
        retryView.setOnClickListener { retryCallback?.invoke() }
        addView(retryView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // Every prepared video loops.
        videoView.setOnPreparedListener { it.isLooping = true }
        videoView.setOnErrorListener { _, _, _ ->
            retryView.visibility = VISIBLE
            // Returning true marks the error as handled, so VideoView does not fall back to its
            // own error handling.
            true
        }
    }

    fun setVideoUrl(url: String?) {
        videoUrl = url
    }

    fun setRetryCallback(callback: () -> Unit) {
        retryCallback = callback
    }

    fun play(moment: Moment, position: Int, autoPlay: Boolean) {
        retryView.visibility = GONE
        // A url from setVideoUrl wins over the moment's own; with neither, nothing is loaded and
        // the retry label stays hidden.
        val url = videoUrl ?: moment.videoUrl ?: return
        videoView.setVideoPath(url)
        // With autoPlay false the path is set, but playback waits for a later start.
        if (autoPlay) videoView.start()
    }

    fun start(moment: Moment, position: Int, autoPlay: Boolean) {
        if (videoView.isPlaying) return
        play(moment, position, autoPlay)
    }

    fun release() {
        videoView.stopPlayback()
    }
}
