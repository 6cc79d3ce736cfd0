/*
 * Slides the content in from above and back out by animating translationY; the view keeps the
 * animator's end value afterwards.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.details.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.widget.FrameLayout

/**
 * The sheet of AudioBookPagerNumberView; it slides down from the top edge and back up.
 */
class AudioBookPagerNumberContent(context: Context) : FrameLayout(context) {

    fun animateIn(listener: Animator.AnimatorListener? = null) {
        // Before layout the height is 0, so the screen height is used to start fully off-screen.
        val distance = if (height > 0) height.toFloat() else resources.displayMetrics.heightPixels.toFloat()
        ObjectAnimator.ofFloat(this, "translationY", -distance, 0f).apply {
            listener?.let { addListener(it) }
        }.start()
    }

    fun animateOut(listener: Animator.AnimatorListener? = null) {
        // With height 0 the animation runs from 0 to 0 and the view does not move.
        ObjectAnimator.ofFloat(this, "translationY", 0f, -height.toFloat()).apply {
            listener?.let { addListener(it) }
        }.start()
    }
}
