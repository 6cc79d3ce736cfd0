/*
 * Fills a learning-center section listing the student's teachers, built on a header layout. init
 * inflates the section layout, and bindData does the rest. It hides the whole view for a null
 * teacher, rebuilds the rows from the teacher list and switches between the empty view and the
 * content. It then sets up the header's more view from the inviting data. Calling bindData again
 * refreshes the section, because it clears the old rows first.
 */
package com.torletec.zhuozan.dadaabcstudent.main.learning.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.ActivityHolder
import com.torletec.zhuozan.dadaabcstudent.model.LearningCenterTeacher
import com.torletec.zhuozan.dadaabcstudent.model.LearningCenterTeacherData
import com.torletec.zhuozan.framwork.util.getColorCompat
import com.torletec.zhuozan.framwork.util.setGone
import com.torletec.zhuozan.framwork.util.setVisible
import kotlinx.android.synthetic.main.layout_learning_my_teacher.view.*

/**
 * 描述： 我的老师
 */
class LearningCenterMyTeacherView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : LearningCenterHeadLayout(context, attrs, defStyleAttr) {
    // Both shorter constructors chain to the main one, passing null attributes and a zero default
    // style.
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.layout_learning_my_teacher, this)
    }

    private fun appendItem(itemData: LearningCenterTeacherData) {
        // A divider goes before every row except the first, so n teachers give 2n-1 children; for
        // example, 3 teachers give 5.
        if (layoutLearningCenterMyTeacherItemContent.childCount != 0) {
            layoutLearningCenterMyTeacherItemContent.addView(createDividerView())
        }
        layoutLearningCenterMyTeacherItemContent.addView(LearningCenterMyTeacherItemView(context).apply {
            bindData(itemData)
        }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
    }

    private fun createDividerView(): View {
        val lineView = View(context)
        lineView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1)
        lineView.setBackgroundColor(lineView.context.getColorCompat(R.color.dada_gray_2))
        return lineView
    }

    // A null teacher hides this view and returns before anything else is bound.
    fun bindData(teacher: LearningCenterTeacher?) {
        setGone(teacher == null)
        if (teacher == null) return
        setTitle(teacher.title)
        // A null list shows the empty view and returns early, leaving the more view as it was. An
        // empty list also shows the empty view but still clears the rows and goes on to the
        // inviting step.
        teacher.data?.run {
            showEmpty(isEmpty())
            layoutLearningCenterMyTeacherItemContent.removeAllViews()
            forEach {
                appendItem(it)
            }
        } ?: run {
            showEmpty(true)
            return
        }

        // Hidden first so a link left from an earlier bind doesn't stay visible when the inviting
        // data is null.
        headerLayout.moreView.setVisible(false)
        teacher.inviting?.run {
            if (!validate()) {
                headerLayout.moreView.setVisible(false)
                return
            }
            headerLayout.moreView.setVisible(true)
            headerLayout.moreView.text = title
            headerLayout.moreView.setTextColor(context.getColorCompat(R.color.colorPrimary))
            onMoreViewClicked(View.OnClickListener {
                // A null jumpUrl makes the click do nothing.
                jumpUrl?.run {
                    ActivityHolder.visit(this)
                }
            })
        }
    }

    // The empty view and the content are always shown one at a time, never together.
    fun showEmpty(show: Boolean) {
        emptyView.setVisible(show)
        layoutLearningCenterMyTeacherContent.setVisible(!show)
    }
}
