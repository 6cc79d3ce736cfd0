/*
 * Shows pull-to-refresh feedback with three stacked Lottie animations, and each state shows at
 * most one of them. A host drives it through RefreshEventDelegate: onDrag scrubs the pull
 * animation, onRefresh starts the looping refresh animation, and onFinish only raises a flag. On
 * each repeat the refresh listener checks that flag and hands over to the finish animation once
 * the loop is back at progress 0. The finish listener then calls the stored callback and returns
 * to IDLE. Both listeners are attached only while the view is in a window.
 */
package com.torletec.zhuozan.dadaabcstudent.common.pullrefresh

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.torletec.zhuozan.dadaabcstudent.common.R
import kotlin.math.max

/**
 * if it call [onRefresh] when dragging, it will stop drag animation(pull_xxx.json)
 * if it call [onFinish] when refresh, it will start finish animation(finish_xxx.json)
 * once the refresh animation is back at its start.
 */
class LottieRefreshView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), RefreshEventDelegate {

    /**
     * Decides which animation is visible; it changes only through setStateAndVisible.
     */
    private enum class State {
        IDLE, DRAGGING, REFRESHING, FINISHING
    }

    enum class Type {
        RED, WHITE
    }

    private var type: Type? = null
    /**
     * Set by onFinish and cleared when the finish animation ends. The refresh loop reads it on
     * each repeat instead of being stopped at once.
     */
    private var finishAnimationFlag = false
    /**
     * Supplied by the host through setFinishAnimationListener and called once per completed finish
     * animation.
     */
    private var refreshFinishCallback: (() -> Unit)? = null
    private var currentState = State.IDLE
    /**
     * Added in this order, so later views draw above earlier ones.
     */
    private val pullAnimation = LottieAnimationView(context)
    private val refreshAnimation = LottieAnimationView(context)
    private val finishAnimation = LottieAnimationView(context)
    private val finishAnimationListener = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            // only the end of a running finish animation completes the refresh
            if (currentState == State.FINISHING) {
                refreshFinishCallback?.invoke()
                finishAnimationFlag = false
                setStateAndVisible(State.IDLE)
            }
        }
    }
    private val refreshAnimationListener = object : AnimatorListenerAdapter() {
        override fun onAnimationRepeat(animation: Animator?) {
            println("refresh: ${refreshAnimation.progress}")
            // switch to the finish animation only when the loop is back at its start
            if (finishAnimationFlag && refreshAnimation.progress == 0f) {
                // Progress is reset after cancelling so the next refresh starts from its first
                // frame.
                refreshAnimation.cancelAnimation()
                refreshAnimation.progress = 0f
                startFinishAnimation()
            }
        }
    }

    init {
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // Reversing makes the loop alternate direction. Only repeats that end at the start can
        // pass the progress check in the refresh listener.
        refreshAnimation.repeatMode = ValueAnimator.REVERSE
        refreshAnimation.repeatCount = ValueAnimator.INFINITE
        pullAnimation.visibility = View.INVISIBLE
        refreshAnimation.visibility = View.INVISIBLE
        finishAnimation.visibility = View.INVISIBLE
        addView(pullAnimation)
        addView(refreshAnimation)
        addView(finishAnimation)
    }

    fun setType(type: Type) {
        this.type = type
        if (type == Type.WHITE) {
            // Only WHITE paints a background. RED leaves the current background as it is.
            setBackgroundColor(ContextCompat.getColor(context, R.color.common_colorPrimary))
            pullAnimation.setAnimation("lottie/refresh_pull_white.json")
            refreshAnimation.setAnimation("lottie/refresh_processing_white.json")
            finishAnimation.setAnimation("lottie/refresh_finish_white.json")
        } else {
            pullAnimation.setAnimation("lottie/refresh_pull_red.json")
            refreshAnimation.setAnimation("lottie/refresh_processing_red.json")
            finishAnimation.setAnimation("lottie/refresh_finish_red.json")
        }
    }

    override fun getRefreshView(): View = this

    override fun onDrag(progress: Float) {
        if (currentState != State.DRAGGING) {
            // A drag at progress 0 selects IDLE and hides all three views. Once DRAGGING, later
            // calls keep that state even when progress falls back to 0.
            setStateAndVisible(if (progress == 0f) State.IDLE else State.DRAGGING)
        }
        // The first 60% of the drag holds frame 0, and the rest maps linearly. For example, 0.8
        // gives (0.8-0.6)/0.4 = 0.5, and 1.0 gives 1.0.
        val p = max((progress - 0.6f) / 0.4f, 0f)
        pullAnimation.progress = p
    }

    override fun onRefresh() {
        if (currentState != State.REFRESHING) {
            setStateAndVisible(State.REFRESHING)
        }
        // Playback is posted, so it starts on a later main-thread turn after the visibility
        // change.
        post { refreshAnimation.playAnimation() }
    }

    override fun onFinish() {
        // Nothing stops here. The flag takes effect only at the refresh loop's next qualifying
        // repeat.
        finishAnimationFlag = true
    }

    override fun setFinishAnimationListener(callback: () -> Unit) {
        refreshFinishCallback = callback
    }

    private fun startFinishAnimation() {
        // Reached only from the refresh listener, after the loop was cancelled at progress 0.
        if (currentState != State.FINISHING) {
            setStateAndVisible(State.FINISHING)
        }
        post { finishAnimation.playAnimation() }
    }

    private fun setStateAndVisible(state: State) {
        currentState = state
        when(state) {
            State.IDLE -> {
                pullAnimation.visibility = View.INVISIBLE
                refreshAnimation.visibility = View.INVISIBLE
                finishAnimation.visibility = View.INVISIBLE
            }
            State.DRAGGING -> {
                pullAnimation.visibility = View.VISIBLE
                refreshAnimation.visibility = View.INVISIBLE
                finishAnimation.visibility = View.INVISIBLE
            }
            State.REFRESHING -> {
                pullAnimation.visibility = View.INVISIBLE
                refreshAnimation.visibility = View.VISIBLE
                finishAnimation.visibility = View.INVISIBLE
            }
            State.FINISHING -> {
                pullAnimation.visibility = View.INVISIBLE
                refreshAnimation.visibility = View.INVISIBLE
                finishAnimation.visibility = View.VISIBLE
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // These are paired with the removals in onDetachedFromWindow, so callbacks reach this view
        // only while it is attached.
        finishAnimation.addAnimatorListener(finishAnimationListener)
        refreshAnimation.addAnimatorListener(refreshAnimationListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        finishAnimation.removeAnimatorListener(finishAnimationListener)
        refreshAnimation.removeAnimatorListener(refreshAnimationListener)
    }
}
