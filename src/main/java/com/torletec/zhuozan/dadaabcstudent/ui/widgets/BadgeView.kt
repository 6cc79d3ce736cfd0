/*
 * Builds a vertical stack in code: a 40dp icon frame above a 12sp centred title. The frame lays a
 * hidden red dot and a hidden status image over the icon's corners. setDotViewVisible and
 * setStatus toggle these two, and setData, or its alias bind, fills the title and loads the icon
 * image.
 */
package com.torletec.zhuozan.dadaabcstudent.ui.widgets

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.widget.DensityUtils

/**
 * A badge: icon over its name, a red dot for news and an optional status mark on the icon.
 */
class BadgeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    val iconView = AppCompatImageView(context)
    val titleView = AppCompatTextView(context)
    private val dotView = View(context)
    private val statusView = AppCompatImageView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val size = DensityUtils.dp2px(context, 40)
        // The frame wraps its largest child, the 40dp icon, so the dot and the status mark land on
        // the icon's own corners; children added later draw over earlier ones.
        val iconLayout = FrameLayout(context)
        iconLayout.addView(iconView, FrameLayout.LayoutParams(size, size))
        val dot = DensityUtils.dp2px(context, 8)
        dotView.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(DensityUtils.getColor(context, R.color.dada_red_14))
        }
        dotView.visibility = View.GONE
        iconLayout.addView(dotView, FrameLayout.LayoutParams(dot, dot, Gravity.END or Gravity.TOP))
        statusView.visibility = View.GONE
        // Half of 40dp makes the mark 20dp square, sitting in the icon's bottom-end quarter.
        iconLayout.addView(statusView, FrameLayout.LayoutParams(size / 2, size / 2, Gravity.END or Gravity.BOTTOM))
        addView(iconLayout, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        titleView.textSize = 12f
        titleView.gravity = Gravity.CENTER
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun bind(badgeIconUrl: String?, badgeName: String?) = setData(badgeIconUrl, badgeName)

    fun setData(icon: String?, name: String?) {
        titleView.text = name
        // A null or empty icon skips loading and leaves whatever image the icon view already
        // showed.
        if (!icon.isNullOrEmpty()) ImageLoader.load(context, icon, iconView)
    }

    fun setDotViewVisible(visible: Boolean) {
        dotView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Shows [statusRes] on the icon when [show] is true. */
    fun setStatus(show: Boolean, @DrawableRes statusRes: Int) {
        statusView.visibility = if (show) View.VISIBLE else View.GONE
        // Hiding does not clear the image; showing always sets statusRes again.
        if (show) statusView.setImageResource(statusRes)
    }
}
