package com.torletec.zhuozan.dadaabcstudent.common.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatTextView
import com.torletec.zhuozan.dadaabcstudent.R

/**
 * "换一批" button of the home blocks: a tap starts a turning animation, which runs until the new
 * content arrives and the host stops it.
 */
class HomeRefreshButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 600
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener { alpha = 0.4f + 0.6f * Math.abs(1f - 2f * (it.animatedValue as Float)) }
    }

    init {
        if (text.isNullOrEmpty()) setText(R.string.common_refresh_change)
        gravity = Gravity.CENTER
    }

    override fun performClick(): Boolean {
        animator.start()
        return super.performClick()
    }

    fun stopAnimation() {
        animator.cancel()
        alpha = 1f
    }

    fun startRefreshing() {
        animator.start()
    }

    fun stopRefreshing() = stopAnimation()

    fun stopLoading() = stopAnimation()

    fun startRefreshAnimation() = startRefreshing()

    fun stopRefreshAnimation() = stopAnimation()

    override fun onDetachedFromWindow() {
        animator.cancel()
        super.onDetachedFromWindow()
    }
}
