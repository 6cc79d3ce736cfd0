/*
 * Wraps an ExoPlayer instance behind IMediaPlayer, turning a URL into a media source and mapping
 * player and load events onto three callbacks. The expected order is setDataSource, then prepare
 * or prepareAsync, then start. The source built by setDataSource is kept in videoSource and reused
 * by prepare and replay. State changes reach the load-state and completion callbacks through the
 * Player listener, while network failures arrive through the media source listener with their HTTP
 * status. Errors raised inside this class itself use the fixed code 500.
 */
package com.torletec.zhuozan.dadaabcstudent.common.widget.exoplayer

import android.content.Context
import android.net.Uri
import android.view.View
import com.torletec.zhuozan.dadaabcstudent.common.R
import com.torletec.zhuozan.framwork.helper.CommonHelper
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.LoopingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.util.Util
import java.io.IOException

class ExoMediaPlayer(context: Context) : IMediaPlayer {

    /**
     * Assigned only in init; every public method uses safe calls on it, so each does nothing if it
     * is null.
     */
    private var player: ExoPlayer? = null
    override var mediaPlayerCompleteCallBack: (() -> Unit)? = null
    /**
     * isLoad is true while buffering and false once ready or ended; videoProgress is the snapshot
     * from the last timeline change, not the live position.
     */
    override var mediaLoadStateListener: ((isLoad: Boolean, videoProgress: Long?) -> Unit)? = null
    /**
     * Receives the HTTP status for failed HTTP loads, null for other load failures, and 500 for
     * URI, format and player errors.
     */
    override var mediaLoadErrorCallback: ((errorCode: Int?, errorMsg: String?) -> Unit)? = null
    private var uri: Uri? = null
    private var videoSource: MediaSource? = null
    /**
     * Updated only in onTimelineChanged.
     */
    private var videoProgress: Long? = null


    /**
     * Attached to each media source built by createVideoSource; only load errors are acted on, and
     * every other event is ignored.
     */
    private val eventListener = object : MediaSourceEventListener {
        override fun onLoadError(
            windowIndex: Int,
            mediaPeriodId: MediaSource.MediaPeriodId?,
            loadEventInfo: MediaSourceEventListener.LoadEventInfo,
            mediaLoadData: MediaSourceEventListener.MediaLoadData,
            error: IOException?,
            wasCanceled: Boolean
        ) {
            // Only HTTP errors carrying a bad status give a response code; any other IOException
            // leaves it null.
            val isInvalidResponse = error is HttpDataSource.InvalidResponseCodeException
            val responseCode = if (isInvalidResponse) (error as HttpDataSource.InvalidResponseCodeException).responseCode else null
            // A 404 is replaced by the localized not-found string. For example, a 503 reaches the
            // callback as (503, the exception message), and a socket failure reaches it as (null,
            // its message).
            val message = when (responseCode) {
                404 -> CommonHelper.context.resources.getString(R.string.common_video_toast_error_404)
                else -> error?.message
            }
            mediaLoadErrorCallback?.invoke(responseCode, message)
        }

        override fun onMediaPeriodCreated(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?) {

        }

        override fun onLoadStarted(
            windowIndex: Int,
            mediaPeriodId: MediaSource.MediaPeriodId?,
            loadEventInfo: MediaSourceEventListener.LoadEventInfo,
            mediaLoadData: MediaSourceEventListener.MediaLoadData
        ) {
        }

        override fun onUpstreamDiscarded(
            windowIndex: Int,
            mediaPeriodId: MediaSource.MediaPeriodId?,
            mediaLoadData: MediaSourceEventListener.MediaLoadData
        ) {

        }

        override fun onMediaPeriodReleased(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?) {

        }

        override fun onLoadCompleted(
            windowIndex: Int,
            mediaPeriodId: MediaSource.MediaPeriodId?,
            loadEventInfo: MediaSourceEventListener.LoadEventInfo,
            mediaLoadData: MediaSourceEventListener.MediaLoadData
        ) {

        }

        override fun onDownstreamFormatChanged(
            windowIndex: Int,
            mediaPeriodId: MediaSource.MediaPeriodId?,
            mediaLoadData: MediaSourceEventListener.MediaLoadData
        ) {

        }

        override fun onLoadCanceled(
            windowIndex: Int,
            mediaPeriodId: MediaSource.MediaPeriodId?,
            loadEventInfo: MediaSourceEventListener.LoadEventInfo,
            mediaLoadData: MediaSourceEventListener.MediaLoadData
        ) {

        }

        override fun onReadingStarted(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?) {

        }
    }

    /**
     * 创建一个新的player
     */
    init {
        // Track choice adapts to the bandwidth measured by this meter, and buffering follows the
        // default load control.
        val send = AdaptiveTrackSelection.Factory(DefaultBandwidthMeter())
        val trackSelector = DefaultTrackSelector(send)
        val loadControl = DefaultLoadControl()
        player = ExoPlayerFactory.newSimpleInstance(DefaultRenderersFactory(context), trackSelector, loadControl)
        // Must run after the player is created, since the listener is attached through a safe call
        // on player.
        initListener()

    }

    /**
     * Any view that is not a PlayerView is ignored without error.
     */
    override fun bindPlayerView(view: View) {
        (view as? PlayerView)?.setPlayer(player)
    }

    override fun start() {
        player?.setPlayWhenReady(true)
    }

    /**
     * Does nothing until setDataSource has built a source, or when the URI's type produced no
     * source.
     */
    override fun prepare() {
        videoSource?.let {
            player?.prepare(it)
        }
    }

    override fun resume() {
        player?.setPlayWhenReady(true)
    }

    override fun pause() {
        player?.setPlayWhenReady(false)
    }

    /**
     * Play-when-ready is cleared first, so isPlaying reports false. With reset true, the player
     * also drops its position and prepared source, so prepare is needed before playing again.
     */
    override fun stop(reset: Boolean) {
        player?.setPlayWhenReady(false)
        player?.stop(reset)
    }

    /**
     * Resetting first makes the following prepare load the stored source again from the beginning,
     * and start then requests play.
     */
    override fun replay() {
        player?.stop(true)
        prepare()
        start()
    }

    /**
     * Pauses and stops before releasing, so playback is halted before the player's resources are
     * freed.
     */
    override fun destroy() {
        player?.setPlayWhenReady(false)
        player?.stop()
        player?.release()
    }


    /**
     * Pitch stays at 1.0, so 1.5f plays half again as fast without raising the voice.
     */
    override fun setSpeed(speed: Float) {
        player?.setPlaybackParameters(PlaybackParameters(speed, 1.0f))
    }

    /**
     * If parsing throws, code 500 and the exception message are reported, and the previous uri and
     * source stay as they were.
     */
    override fun setDataSource(url: String, isLoopPlay: Boolean) {
        try {
            uri = Uri.parse(url)
        } catch (e: Exception) {
            mediaLoadErrorCallback?.invoke(
                500,
                e.message
            )
            return
        }
        createVideoSource(isLoopPlay)
    }

    /**
     * Reflects the play request rather than the actual state, so it returns true while still
     * buffering after start.
     */
    override fun isPlaying(): Boolean {
        return player != null && player!!.playWhenReady
    }

    override fun seekTo(positionMs: Long) {
        player?.seekTo(positionMs)
    }

    override fun getProgress(): Long {
        return player?.currentPosition ?: 0L
    }

    /**
     * Before a duration is known, ExoPlayer reports C.TIME_UNSET rather than 0; 0 is returned only
     * when there is no player.
     */
    override fun getDuration(): Long {
        return player?.duration ?: 0L
    }

    /**
     * The callback runs right after prepare is requested, not when the player reaches the ready
     * state.
     */
    override fun prepareAsync(call: () -> Unit) {
        prepare()
        call.invoke()
    }

    private fun initListener() {
        player?.addListener(object : Player.EventListener {
            override fun onPlayerError(error: ExoPlaybackException?) {
                mediaLoadErrorCallback?.invoke(
                    500,
                    error?.message
                )
            }

            // Records the position when the timeline changes, for example after prepare, for use
            // in the load-state callback.
            override fun onTimelineChanged(timeline: Timeline?, manifest: Any?, reason: Int) {
                videoProgress = player?.currentPosition
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                when (playbackState) {
                    Player.STATE_BUFFERING -> {
                        mediaLoadStateListener?.invoke(true, videoProgress)
                    }
                    Player.STATE_READY -> {
                        mediaLoadStateListener?.invoke(false, videoProgress)
                    }
                    // Completion fires before the load state false is reported.
                    Player.STATE_ENDED -> {
                        mediaPlayerCompleteCallBack?.invoke()
                        mediaLoadStateListener?.invoke(false, videoProgress)
                    }
                    // The value 7 is not among the named states above; when it arrives, the
                    // generic video error string is reported with code 500.
                    7 -> {
                        mediaLoadErrorCallback?.invoke(
                            500,
                            CommonHelper.context.resources.getString(R.string.common_video_toast_error)
                        )
                    }
                    else -> {

                    }
                }
            }

            override fun onSeekProcessed() {
            }

            override fun onTracksChanged(trackGroups: TrackGroupArray?, trackSelections: TrackSelectionArray?) {
            }

            override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters?) {
            }

            override fun onLoadingChanged(isLoading: Boolean) {
            }

            override fun onRepeatModeChanged(repeatMode: Int) {
            }

            override fun onPositionDiscontinuity(reason: Int) {
            }

            override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
            }

        })
    }


    /**
     * Builds the source for the stored uri, so it must run after uri has been parsed.
     */
    private fun createVideoSource(isLoopPlay: Boolean) {


        // 这里我们通过工具类 获取一个 DataSourceFactory， 从而构建一个 MediaSource
        // 注：这里先无论网络视频还是本地视频...都用这个


        val dataSourceFactory: DataSource.Factory = DefaultDataSourceFactory(
            CommonHelper.context,
            Util.getUserAgent(
                CommonHelper.context,
                CommonHelper.context.applicationContext.javaClass.simpleName
            ),
            DefaultBandwidthMeter()
        )


        // Util.inferContentType chooses the type from the URI path: "lesson.m3u8" goes to HLS,
        // ".mpd" to DASH, and a plain ".mp4" to the extractor source. Each source posts its events
        // to eventListener on the main handler.
        videoSource = when (Util.inferContentType(uri)) {
            C.TYPE_DASH -> {
                DashMediaSource.Factory(
                    DefaultDashChunkSource.Factory(dataSourceFactory),
                    dataSourceFactory
                )
                    .createMediaSource(uri)
                    .also {
                        it.addEventListener(CommonHelper.mainHandler, eventListener)
                    }
            }
            C.TYPE_SS -> {
                SsMediaSource.Factory(
                    DefaultSsChunkSource.Factory(dataSourceFactory),
                    dataSourceFactory
                )
                    .createMediaSource(uri)
                    .also {
                        it.addEventListener(CommonHelper.mainHandler, eventListener)
                    }

            }
            C.TYPE_HLS -> {
                HlsMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(uri)
                    .also {
                        it.addEventListener(CommonHelper.mainHandler, eventListener)
                    }
            }
            C.TYPE_OTHER -> {
                ExtractorMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(uri)
                    .also {
                        it.addEventListener(CommonHelper.mainHandler, eventListener)
                    }
            }
            else -> {
                // Any other type reports the format error and leaves videoSource null, so prepare
                // then has nothing to play.
                mediaLoadErrorCallback?.invoke(
                    500,
                    CommonHelper.context.resources.getString(R.string.common_video_toast_error_format)
                )
                null
            }
        }

        // Wrapped without a count, so the source repeats without end; a null source is never
        // wrapped.
        if (isLoopPlay && videoSource != null) {
            videoSource = LoopingMediaSource(videoSource)
        }
    }


}
