/*
 * Inflates its own content and lets a caller animate its height between 39dp and 62dp by passing a
 * progress fraction and a direction. The logo drawable is set on an image view from the inflated
 * layout, so setLogo only works after the init block has run.
 */
package com.torletec.zhuozan.dadaabcstudent.main.reservation.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.widget.DensityUtils
import com.torletec.zhuozan.framwork.util.ViewUtils

/**
 *
 * 描述: 可伸缩的logo区域控件
 */
class ReservationDaLogoLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val maxHeight = DensityUtils.dp2px(context, 62)
    private val minHeight = DensityUtils.dp2px(context, 39)

    /**
     * The result is a linear interpolation truncated by toInt: expanding with fraction 0.5 gives
     * about 39 + 23 × 0.5 = 50.5dp in pixels. Collapsing runs from max down to min. The view's
     * layoutParams must already exist, which means it must have been added to a parent.
     */
    fun changeHeight(fraction: Float, expand: Boolean) {
        layoutParams.height = if (expand) {
            (minHeight + (maxHeight - minHeight) * fraction).toInt()
        } else {
            (maxHeight - (maxHeight - minHeight) * fraction).toInt()
        }
        // Changing the height field alone does not trigger a new measure pass, so this call is
        // needed to apply the new height.
        requestLayout()
    }

    fun setLogo(@SuppressLint("SupportAnnotationUsage") @DrawableRes logoRes: Int) {
        val logoImageView = findViewById<AppCompatImageView>(R.id.logoImageView)
        logoImageView.setBackgroundResource(logoRes)
    }

    init {
        // Attaches the inflated layout directly to this FrameLayout, which makes logoImageView
        // findable from this view.
        ViewUtils.inflate(this, R.layout.layout_reservation_expand, true)
    }
}
