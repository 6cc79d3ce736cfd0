/*
 * Shows a small indicator shape left of the text, its color, size and shape read from XML
 * attributes, defaulting to the primary color, 6 dp and shape value 1.
 */
package com.torletec.zhuozan.dadaabcstudent.ui.widgets.chart

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.widget.DensityUtils

class ChartIndicatorTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        // The attributes are read without defStyleAttr, so only the XML attributes and the theme
        // supply values.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ChartIndicatorTextView)
        val indicatorColor = ta.getColor(R.styleable.ChartIndicatorTextView_indicatorColor, DensityUtils.getColor(context, R.color.colorPrimary))
        val indicatorSize = ta.getDimensionPixelSize(R.styleable.ChartIndicatorTextView_indicatorSize, DensityUtils.dp2px(context, 6f).toInt())
        // Value 1 is GradientDrawable.OVAL, and 0 is RECTANGLE.
        val indicatorShape = ta.getInt(R.styleable.ChartIndicatorTextView_indicatorShape, 1)
        ta.recycle()
        val indicatorStrokeWidth = DensityUtils.dp2pxInt(context, 1)
        // Indicator shape drawn to the left of the text
        val leftDrawable = GradientDrawable()
        leftDrawable.shape = indicatorShape
        // 10000 is the highest drawable level.
        leftDrawable.level = 10000
        leftDrawable.setStroke(indicatorStrokeWidth, indicatorColor)
        leftDrawable.gradientRadius = (indicatorSize.toFloat() * 0.5f)
        // setCompoundDrawables draws with the bounds as given, so they must be set first, here as
        // an indicatorSize square.
        leftDrawable.setBounds(0, 0, indicatorSize, indicatorSize)
        leftDrawable.setColor(indicatorColor)
        setCompoundDrawables(leftDrawable, null, null, null)
    }
}
