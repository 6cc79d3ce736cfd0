/*
 * Plays or stops its Lottie animation on each OralState change, depending on whether the new state
 * equals targetState. While targetState is null, every change is ignored. With the defaults, the
 * animation repeats indefinitely in the target state and is cancelled and rewound in any other
 * state.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail.widgets

import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.torletec.zhuozan.dadaabcstudent.oral.detail.state.OralState
import com.torletec.zhuozan.dadaabcstudent.oral.detail.state.OralStateObserver

/**
 * 根据 targetState 切换动画的播放与停止：
 * 目标状态下由 targetPlay、targetPlayLoop 决定，默认都为 true；
 * 其他状态下由 noTargetPlay、noTargetPlayLoop 决定，默认都为 false。
 */
class OralStateLottieView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LottieAnimationView(context, attrs, defStyleAttr), OralStateObserver {
    /**
     *  在对应状态下是否循环播放.
     */
    private var targetPlay: Boolean = true
    /**
     * In the target state this flag decides whether playback starts, while targetPlay sets the
     * repeat count.
     */
    private var targetPlayLoop: Boolean = true
    /**
     *  其他状态下是否播放.
     */
    private var noTargetPlay: Boolean = false
    /**
     * Outside the target state noTargetPlay decides playback, while this flag sets the repeat
     * count.
     */
    private var noTargetPlayLoop: Boolean = false
    /**
     * 动画切换的目标状态.
     */
    var targetState: OralState? = null

    override fun onStateChanged(previousState: OralState, currentState: OralState) {
        targetState?.let { target ->
            if (target == currentState) {
                // With the defaults this gives INFINITE repeats and then playAnimation; with
                // targetPlay false, the animation plays once.
                repeatCount = if (targetPlay) LottieDrawable.INFINITE else 0
                toggleAnimation(targetPlayLoop)
            } else {
                repeatCount = if (noTargetPlayLoop) LottieDrawable.INFINITE else 0
                toggleAnimation(noTargetPlay)
            }
        }
    }

    private fun toggleAnimation(play: Boolean) {
        if (play) playAnimation() else {
            cancelAnimation()
            // Rewinds to the first frame so a stopped view shows its start rather than the frame
            // where it was cancelled.
            progress = 0f
        }
    }

    /**
     * Stops and rewinds regardless of the current state or targetState.
     */
    fun resetAnimation() {
        toggleAnimation(false)
    }
}
