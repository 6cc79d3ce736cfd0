/*
 * Builds the row in code as a horizontal LinearLayout. A bold title takes the spare width, and a
 * small grey "more" label wraps its text at the right end. Both text views are public, so callers
 * style them, set their visibility or attach click handlers. The title property and setTitleSize
 * are shortcuts onto the title view.
 */
package com.torletec.zhuozan.dadaabcstudent.common.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.widget.DensityUtils

/**
 * Header row of a home block: the block title on the left and a "more" entry on the right, hidden
 * until a handler is set.
 */
class HomeBlockHeaderView @JvmOverloads constructor(context: Context,
                                                    attrs: AttributeSet? = null,
                                                    defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    val titleView = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        // typeface is the view's current one, so only the style changes to bold and the font
        // family is kept.
        setTypeface(typeface, Typeface.BOLD)
        setTextColor(DensityUtils.getColor(context, R.color.common_dada_black_1))
    }

    val moreView = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        setTextColor(DensityUtils.getColor(context, R.color.common_dada_gray_1))
        setText(R.string.home_block_more)
        // Starts GONE, and nothing in this class shows it, so callers must make it visible
        // themselves.
        visibility = View.GONE
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = DensityUtils.dp2px(context, 16)
        // Vertical padding is half the side padding; for example, 48 px on each side gives 24 px
        // above and below.
        setPadding(padding, padding / 2, padding, padding / 2)
        // Width 0 with weight 1 gives the title all the width the label leaves, so a long title
        // can't push the label off the row.
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(moreView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    var title: String
        get() = titleView.text.toString()
        set(value) {
            titleView.text = value
        }

    fun setTitleSize(size: Float) {
        // The size is in sp, like the 18 sp default set above.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    }
}
