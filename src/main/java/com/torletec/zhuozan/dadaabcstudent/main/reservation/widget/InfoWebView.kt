/*
 * A WebView whose measured height is clamped between two bounds derived from the screen width, so
 * the page sizes itself only within that range.
 */
package com.torletec.zhuozan.dadaabcstudent.main.reservation.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import com.torletec.zhuozan.widget.DensityUtils

/**
 *  <p>@Description: 限制WebView的最大高与最小高 </p>
 */
class InfoWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : WebView(context, attrs, defStyleAttr) {

    /**
     * Both bounds scale the screen width, by 512/667 and 300/667, in integer math, then subtract
     * 60dp; a 1080px width at density 3 gives 829-180=649 and 485-180=305.
     */
    private val maxHei: Int = context.run {
        DensityUtils.getScreenWidth(this@run) * 512 / 667 - DensityUtils.dp2px(context, 60)
    }

    private val minHei: Int = context.run {
        DensityUtils.getScreenWidth(this@run) * 300 / 667 - DensityUtils.dp2px(context, 60)
    }

    /**
     * The maximum check runs first, and because min is always below max, at most one adjustment
     * applies.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (maxHei < measuredHeight) {
            setMeasuredDimension(measuredWidth, maxHei)
        }
        if (minHei > measuredHeight) {
            setMeasuredDimension(measuredWidth, minHei)
        }
    }
}
