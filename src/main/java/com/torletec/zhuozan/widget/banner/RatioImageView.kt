/*
 * Measures normally, then, when ratio is positive and a width was measured, replaces the height
 * with width divided by ratio, whatever the height spec asked for.
 */
package com.torletec.zhuozan.widget.banner

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view whose height follows its width by `ratio` (width / height); 0 keeps the normal
 * measuring.
 */
open class RatioImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var ratio: Float = 0f
        set(value) {
            field = value
            // A new ratio only takes effect at the next measure pass.
            requestLayout()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (ratio > 0f && measuredWidth > 0) {
            // With width 300 and ratio 1.5 the height becomes 200; the division truncates toward
            // zero.
            setMeasuredDimension(measuredWidth, (measuredWidth / ratio).toInt())
        }
    }
}
