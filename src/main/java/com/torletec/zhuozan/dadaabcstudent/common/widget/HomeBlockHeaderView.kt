package com.torletec.zhuozan.dadaabcstudent.common.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.widget.DensityUtils

/**
 * Header row of a home block: title on the left, "more" on the right (hidden until a handler is set).
 */
class HomeBlockHeaderView(context: Context) : LinearLayout(context) {

    private val titleView = AppCompatTextView(context)
    val moreView = AppCompatTextView(context)

    var title: String
        get() = titleView.text.toString()
        set(value) {
            titleView.text = value
        }

    init {
        gravity = Gravity.CENTER_VERTICAL
        val padding = DensityUtils.dp2px(context, 12)
        setPadding(padding, padding, padding, padding)
        titleView.setTextColor(DensityUtils.getColor(context, R.color.dada_black_1))
        titleView.textSize = 18f
        addView(titleView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        moreView.setTextColor(DensityUtils.getColor(context, R.color.dada_gray_7))
        moreView.textSize = 13f
        moreView.setText(R.string.home_block_more)
        moreView.visibility = View.GONE
        addView(moreView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun setTitleSize(size: Float) {
        titleView.textSize = size
    }
}
