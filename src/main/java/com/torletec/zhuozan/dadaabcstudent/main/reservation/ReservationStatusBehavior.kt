/*
 * Fades in a toolbar as nested content scrolls. Scroll distance is summed and clamped between
 * startOffset and endOffset, then mapped to a 0–1 fraction that drives the background alpha, the
 * title alpha and a small vertical slide. onStartNestedScroll must run first because it caches the
 * child, its background and the title view. Until then, updateView changes nothing.
 */
package com.torletec.zhuozan.dadaabcstudent.main.reservation

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.framwork.helper.CommonHelper
import com.torletec.zhuozan.widget.DensityUtils

/**
 * 预约课程-tool bar
 */

class ReservationStatusBehavior(context: Context, attrs: AttributeSet?) : CoordinatorLayout.Behavior<ConstraintLayout>(context, attrs) {
    private var contentLayout: ConstraintLayout? = null
    private var totalOffset = 0
    private var startOffset = 0
    /**
     * Scroll distance over which the fade completes; at or beyond it the toolbar is fully shown.
     */
    private var endOffset = DensityUtils.dpToPx(context, 100f).toInt()

    private var toolBackground: Drawable? = null

    private var middleTitleView: TextView? = null//内容上移动，中间标题渐变出现

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: ConstraintLayout, directTargetChild: View, target: View, axes: Int, type: Int): Boolean {
        if (toolBackground == null) {
            // mutate keeps the alpha changes from leaking to other drawables that share the same
            // state.
            toolBackground = child.background?.mutate()
        }

        if (middleTitleView == null) middleTitleView = child.findViewById(R.id.homeMiddleTitle)

        contentLayout = child
        return true
    }

    override fun onNestedScroll(coordinatorLayout: CoordinatorLayout, child: ConstraintLayout, target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
        totalOffset += dyConsumed
        if (totalOffset >= endOffset) {
            totalOffset = endOffset
        }

        if (totalOffset <= startOffset) {
            totalOffset = startOffset
        }

        // Snaps to fully shown when the target is already scrolled past endOffset, whatever the
        // summed dyConsumed says.
        if (target.scrollY > endOffset) {
            totalOffset = endOffset
        }

        if (totalOffset <= startOffset) {
            updateView(0f)
        } else if (startOffset + 1 <= totalOffset && endOffset - 1 >= totalOffset) {
            // Divides by endOffset, which equals the range only while startOffset is 0. For
            // example, endOffset 300 and totalOffset 150 give 0.5, alpha 128 and a 2.5dp slide.
            val fraction = (totalOffset - startOffset).toFloat() / endOffset

            updateView(fraction)
        } else if (totalOffset >= endOffset) {
            updateView(1f)
        }
    }

    private fun updateView(fraction: Float) {
        val alpha = Math.round(255 * fraction)
        toolBackground?.alpha = alpha

        contentLayout?.run {
            translationY = DensityUtils.dpToPx(CommonHelper.context, 5f) * (1 - fraction)
        }

        middleTitleView?.alpha = fraction

    }
}
