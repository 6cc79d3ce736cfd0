/*
 * A text view that starts an endless spin about its centre whenever it is clicked. The spin ends
 * only when stopRefreshAnimation clears it.
 */
package com.torletec.zhuozan.dadaabcstudent.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.appcompat.widget.AppCompatTextView

/**
 * "Change" button of a home block: spins while the block reloads, until [stopRefreshAnimation].
 */
class HomeRefreshButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatTextView(context, attrs, defStyleAttr) {

    override fun performClick(): Boolean {
        // The spin starts before the click listeners run, so a listener that finishes at once and
        // calls stopRefreshAnimation still ends it.
        startRefreshAnimation()
        return super.performClick()
    }

    fun startRefreshAnimation() {
        // A pivot at half the view's own width and height spins it about its centre: one turn per
        // 600 ms, at an even speed, repeated without end.
        val rotate = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotate.duration = 600
        rotate.repeatCount = Animation.INFINITE
        rotate.interpolator = LinearInterpolator()
        // A view holds one animation, so a new start replaces a running spin and repeated clicks
        // don't stack.
        startAnimation(rotate)
    }

    fun stopRefreshAnimation() {
        clearAnimation()
    }
}
