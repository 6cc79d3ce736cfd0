/*
 * Gives learning-centre blocks a vertical layout whose first child is a title row. Subclasses and
 * callers add content after that row, and setTitle and onMoreViewClicked reach into its two text
 * views. HeaderLayout builds the row in code: a title that takes all spare width and a smaller
 * grey "more" label at the end.
 */
package com.torletec.zhuozan.dadaabcstudent.main.learning.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.widget.DensityUtils

/**
 * 学习中心各板块：顶部标题行（标题 + 更多），内容由子类加在其下
 */
open class LearningCenterHeadLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Public so subclasses can style the row. It is added in init, before any subclass or inflated
     * children, so it sits above them as the first child.
     */
    val headerLayout = HeaderLayout(context)

    init {
        orientation = LinearLayout.VERTICAL
        addView(headerLayout, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun setTitle(title: String?) {
        headerLayout.titleView.text = title
    }

    /**
     * The listener goes on the "more" text only, not on the whole header.
     */
    fun onMoreViewClicked(listener: View.OnClickListener) {
        headerLayout.moreView.setOnClickListener(listener)
    }

    class HeaderLayout(context: Context) : LinearLayout(context) {

        val titleView = AppCompatTextView(context)
        val moreView = AppCompatTextView(context)

        init {
            gravity = Gravity.CENTER_VERTICAL
            // 12 dp converted to pixels for the current screen density, applied on all four sides.
            val padding = DensityUtils.dp2px(context, 12)
            setPadding(padding, padding, padding, padding)
            titleView.setTextColor(DensityUtils.getColor(context, R.color.dada_black_1))
            titleView.textSize = 18f
            // Zero width with weight 1 lets the title absorb all leftover width, which pushes
            // moreView to the far end.
            addView(titleView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            moreView.setTextColor(DensityUtils.getColor(context, R.color.dada_gray_3))
            moreView.textSize = 13f
            addView(moreView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }
}
