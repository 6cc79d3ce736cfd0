/*
 * A text view preset in code with vertical centring, 12 dp side padding and grey text, so callers
 * only pass the schedule string to bindData.
 */
package com.torletec.zhuozan.dadaabcstudent.main.learning.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.widget.DensityUtils

/**
 * 我的老师：上课时间
 */
class LearningCenterMyTeacherItemDescribeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        gravity = Gravity.CENTER_VERTICAL
        val padding = DensityUtils.dp2px(context, 12)
        setPadding(padding, 0, padding, 0)
        setTextColor(DensityUtils.getColor(context, R.color.dada_gray_7))
    }

    fun bindData(classSchedule: String?) {
        // A null schedule shows as empty text rather than failing.
        text = classSchedule
    }
}
