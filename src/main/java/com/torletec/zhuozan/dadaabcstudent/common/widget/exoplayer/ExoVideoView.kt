/*
 * A ConstraintLayout that inflates a video layout, binds an ExoMediaPlayer to its player view, and
 * forwards play, pause, seek and stop calls to that IMediaPlayer. initConfig sets flags that later
 * calls read: isAutoPlay gates start and resume, isMinimize hides the controller bars and keeps a
 * 404 from closing the activity, and isAutoRotate switches the resize mode on rotation. While
 * attached, it registers an application-wide lifecycle callback that pauses, resumes and stops the
 * player as its own activity pauses, resumes or is destroyed. Load-state and error callbacks from
 * the player swap visibility between the placeholder image, a progress bar and the video view.
 */
package com.torletec.zhuozan.dadaabcstudent.common.widget.exoplayer

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.torletec.zhuozan.dadaabcstudent.common.DadaEventHelper
import com.torletec.zhuozan.dadaabcstudent.common.R
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import com.torletec.zhuozan.framwork.util.getActivity
import com.torletec.zhuozan.framwork.util.setInvisible
import com.torletec.zhuozan.framwork.util.setVisible
import com.torletec.zhuozan.widget.toast.toast
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import kotlinx.android.synthetic.main.view_exo_video.view.*

class ExoVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    // Created only in onFinishInflate; until then every forwarding method does nothing,
    // getProgress and getDuration return 0 and isPlaying returns null.
    private var videoPlayer: IMediaPlayer? = null

    private var isAutoRotate = false
    private var isAutoRestorePlay = true

    private var isMinimize = false
    private var isAutoPlay = true

    private var imgPlaceHolderLoadCallback: ((imageView: ImageView) -> Unit)? = null
    var fullScreenCallback: ((Long) -> Unit)? = null
    var errorCallBack: ((ImageView) -> Unit)? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The layout must be inflated before the player is bound, since videoView and the other
        // synthetic views resolve against it.
        LayoutInflater.from(context).inflate(R.layout.view_exo_video, this)
        videoPlayer = ExoMediaPlayer(context).apply {
            bindPlayerView(videoView)
        }
        // Runs after videoPlayer is assigned, because the player callbacks are set through
        // videoPlayer?. and would be skipped while it is null.
        initListener()
    }

    /**
     * @param isAutoPlay 是否准备好视频后自动进行播放
     * @param isAutoRotate 是否根据手机方向横竖来调整播放缩放方式
     * @param isMinimize 是否为精简版的视图
     * @param isAutoRestorePlay 在当前页面Activity中播放，如果切换到了后台是否在回到前台之后自动播放，默认true
     */
    fun initConfig(
        title: String = "",
        isAutoPlay: Boolean = true,
        isAutoRotate: Boolean = false,
        isMinimize: Boolean = false,
        isAutoRestorePlay: Boolean = true,
        imgPlaceHolderLoadCallback: ((imageView: ImageView) -> Unit)? = null,
    ) {
        this.isAutoPlay = isAutoPlay
        this.isMinimize = isMinimize
        this.isAutoRotate = isAutoRotate
        this.isAutoRestorePlay = isAutoRestorePlay
        this.imgPlaceHolderLoadCallback = imgPlaceHolderLoadCallback
        // In minimized mode the title is not written, so the name text keeps its previous value.
        if (isMinimize) {
            exo_play_controller_top.visibility = View.GONE
            exo_play_controller_bottom.visibility = View.GONE
        } else {
            exo_play_controller_top.visibility = View.VISIBLE
            exo_play_controller_bottom.visibility = View.VISIBLE
            exoPlayerNameTextView.text = title
        }
    }

    fun play(
        url: String,
        isLoopPlay: Boolean = false,
    ) {
        // Unlike playWithoutPrepare, this never calls start, even when isAutoPlay is true.
        videoPlayer?.setDataSource(url, isLoopPlay)
        videoPlayer?.prepare()
    }

    fun playWithoutPrepare(url: String, isLoopPlay: Boolean = false) {
        videoPlayer?.setDataSource(url, isLoopPlay)
        videoPlayer?.prepare()
        if (isAutoPlay) {
            videoPlayer?.start()
        }
    }

    fun prepare(){
        videoPlayer?.start()
    }

    fun onResume() {
        // Resumes only while isAutoPlay is true; onPause sets it to true, so after any pause this
        // check passes.
        if (isAutoPlay) {
            videoPlayer?.resume()
        }
    }

    fun onPause() {
        // Overwrites the isAutoPlay value given to initConfig, so a later onResume resumes even if
        // false was passed.
        isAutoPlay = true
        // isPlaying returns Boolean?, so comparing with true treats a missing player as not
        // playing.
        if (isPlaying() == true) {
            videoPlayer?.pause()
        }
    }

    fun stop(reset: Boolean = false) {
        videoPlayer?.stop(reset)
    }

    override fun onAttachedToWindow() {
        // The Application delivers every activity's events, so each handler below compares against
        // the activity hosting this view; the safe cast skips registration if applicationContext
        // is not an Application.
        super.onAttachedToWindow()
        (context.applicationContext as? Application)?.registerActivityLifecycleCallbacks(callbacks)
        // Runs on every attach, so re-attaching reloads the placeholder unless onActivityDestroyed
        // has cleared the loader.
        imgPlaceHolderLoadCallback?.invoke(exoViewImgPlaceholder)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (context.applicationContext as? Application)?.unregisterActivityLifecycleCallbacks(callbacks)
    }

    fun onDestroy() {
        videoPlayer?.stop()
    }

    fun getProgress(): Long = videoPlayer?.getProgress() ?: 0

    fun getDuration(): Long = videoPlayer?.getDuration() ?: 0

    fun seekTo(time: Long) {
        videoPlayer?.seekTo(time)
    }

    fun isPlaying(): Boolean? =
        videoPlayer?.isPlaying()

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        if (isAutoRotate) {
            // A null config falls to FIT; landscape uses FILL, which stretches the video to the
            // view, while FIT keeps its aspect ratio.
            if (newConfig != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                videoView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
            } else {
                videoView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
            }
        }
    }

    fun setControllerTopVisible(show: Boolean) {
        videoView.exo_play_controller_top.setVisible(show)
    }


    fun setControllerBottomVisible(show: Boolean) {
        videoView.exo_play_controller_bottom.setVisible(show)
    }

    fun setFullScreenViewVisible(show: Boolean) {
        videoView.fullScreen.setVisible(show)
    }

    private fun initListener() {
        videoView.fullScreen.setOnClickListener {
            // Passes the current position so the receiver can continue from the same point.
            fullScreenCallback?.invoke(getProgress())
        }

        exoPlayerBackButton.setOnClickListener {
            (context as? Activity)?.finish()
        }

        // On any error the player is stopped, the placeholder replaces the video and the default
        // artwork is reset before the code is checked.
        videoPlayer?.mediaLoadErrorCallback = { code, msg ->
            videoPlayer?.stop()
            exoViewImgPlaceholder.setVisible(true)
            videoView.setInvisible(true)
            //加载失败时需要对占位图重新赋值
            errorCallBack?.invoke(exoViewImgPlaceholder)
            //面板占位图背景也更新
            videoView.defaultArtwork = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_placeholder_img_play)
            when (code) {
                // A 404 toasts the message and, unless minimized, closes the host activity; any
                // other code is only logged, and the event is sent for both.
                404 -> {
                    ToastHelper.application.toast(msg ?: "")
                    if (!isMinimize) (context as? Activity)?.finish()
                }
                else -> {
                    Log.e("video_view_exo", msg ?: "")
                }
            }
            DadaEventHelper.send("exo_video_error_action")
        }

        // isLoad true shows the placeholder and spinner and hides the video; false reverses all
        // three.
        videoPlayer?.mediaLoadStateListener = { isLoad, _ ->
            if (isLoad) {
                exoViewImgPlaceholder.setVisible(true)
                exoLoadingProgressBar.setVisible(true)
                videoView.setInvisible(true)
            } else {
                exoLoadingProgressBar.setVisible(false)
                exoViewImgPlaceholder.setVisible(false)
                videoView.setInvisible(false)
            }
        }
    }

    private val callbacks = object : Application.ActivityLifecycleCallbacks {

        // Snapshot taken at pause so that only a video that was playing is resumed, and only when
        // isAutoRestorePlay is set.
        private var wasPlaying = false

        override fun onActivityPaused(activity: Activity) {
            if (activity == getActivity(this@ExoVideoView)) {
                wasPlaying = isPlaying() ?: false
                onPause()
            }
        }

        override fun onActivityResumed(activity: Activity) {
            if (activity == getActivity(this@ExoVideoView)) {
                if (wasPlaying && isAutoRestorePlay) onResume()
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            if (activity == getActivity(this@ExoVideoView)) {
                // Cleared before stopping so a later attach no longer invokes the placeholder
                // loader.
                imgPlaceHolderLoadCallback = null
                onDestroy()
            }
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }
    }
}
