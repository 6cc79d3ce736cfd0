/*
 * Builds a horizontal row for one teacher. The photo view is created and added once, at
 * construction. bindData fills the photo view with name and logo, then appends a divider and a
 * schedule view. The zero-width children, weighted 1 and 3, share the width left after the
 * divider, so the schedule gets about three times the photo's space.
 */
package com.torletec.zhuozan.dadaabcstudent.main.learning.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.torletec.zhuozan.dadaabcstudent.model.LearningCenterTeacherData
import com.torletec.zhuozan.widget.DensityUtils

/**
 * 我的老师-课程表
 */
class LearningCenterMyTeacherItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private val teacherPhotoView = LearningCenterMyTeacherItemPhotoView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = DensityUtils.dp2px(context, 12)
        setPadding(0, padding, 0, padding)
        addView(teacherPhotoView, createWeightLayoutParams(1f))
    }

    /**
     * Each call appends a new divider and schedule view after the existing children; only the
     * photo view is reused.
     */
    fun bindData(itemData: LearningCenterTeacherData) {
        teacherPhotoView.bindData(itemData.teacherName, itemData.teacherLogo)
        addView(DividerViewFactory.createDividerView(context))
        addView(LearningCenterMyTeacherItemDescribeView(context).apply {
            bindData(itemData.classSchedule)
        }, createWeightLayoutParams(3f))
    }

    private fun createWeightLayoutParams(weight: Float): LayoutParams {
        return LayoutParams(0, LayoutParams.WRAP_CONTENT).also { it.weight = weight }
    }
}
