/*
 * Lays out a 56 dp avatar beside a column of two texts, all built in code with 16 dp padding.
 * bindData fills them from a LearningCenterBasicInfo and leaves everything unchanged when given
 * null.
 */
package com.torletec.zhuozan.dadaabcstudent.main.learning.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.format.realImageUrl
import com.torletec.zhuozan.dadaabcstudent.model.LearningCenterBasicInfo
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.widget.DensityUtils

/**
 * Learning centre head: avatar, student name and level, days learnt and lessons finished.
 */
class LearningCenterTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    private val avatarView = AppCompatImageView(context)
    private val nameView = AppCompatTextView(context)
    private val summaryView = AppCompatTextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = DensityUtils.dp2px(context, 16)
        setPadding(padding, padding, padding, padding)
        val size = DensityUtils.dp2px(context, 56)
        addView(avatarView, LayoutParams(size, size))
        val texts = LinearLayout(context)
        texts.orientation = VERTICAL
        nameView.textSize = 18f
        nameView.setTextColor(DensityUtils.getColor(context, R.color.dada_black_1))
        texts.addView(nameView)
        summaryView.setTextColor(DensityUtils.getColor(context, R.color.dada_gray_7))
        texts.addView(summaryView)
        // Zero width with weight 1 lets the text column fill the rest of the row. marginStart
        // reuses the 16 dp padding as the gap after the avatar.
        addView(texts, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply { marginStart = padding })
    }

    fun bindData(basicInfo: LearningCenterBasicInfo?) {
        if (basicInfo == null) return
        // Null parts are dropped before joining with two spaces. A name of Amy with level L2 gives
        // "Amy  L2", a missing level gives just "Amy", and both missing give empty text.
        nameView.text = listOfNotNull(basicInfo.studentName, basicInfo.level).joinToString("  ")
        // learnDays and finishedLessons fill the format arguments of learning_center_title_summary
        // in that order.
        summaryView.text = context.getString(R.string.learning_center_title_summary, basicInfo.learnDays, basicInfo.finishedLessons)
        // A null or empty avatar skips loading and keeps the previous image.
        basicInfo.avatar?.takeIf { it.isNotEmpty() }?.let { ImageLoader.load(context, it.realImageUrl(), avatarView) }
    }
}
