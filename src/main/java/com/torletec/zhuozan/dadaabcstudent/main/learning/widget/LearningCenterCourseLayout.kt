/*
 * Renders a list of achievements as a wrapping grid of styled text cells. Each achievement shows a
 * large number and its unit on one line, with its title below. The font for the number is loaded
 * once per view and shared by all cells.
 */
package com.torletec.zhuozan.dadaabcstudent.main.learning.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.utils.CustomTypefaceSpan
import com.torletec.zhuozan.dadaabcstudent.common.utils.SpannableStringTransaction
import com.torletec.zhuozan.dadaabcstudent.model.LearningCenterAchievement
import com.torletec.zhuozan.widget.DensityUtils
import com.google.android.flexbox.FlexboxLayout

class LearningCenterCourseLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FlexboxLayout(context, attrs, defStyleAttr) {

    /**
     * The font is read from assets on first access, not when the view is constructed.
     */
    private val typeFaceSpan: CustomTypefaceSpan by lazy {
        val typeface = Typeface.createFromAsset(context.assets, "fonts/DINAlternate-Bold.ttf")
        CustomTypefaceSpan(typeface)
    }

    /**
     * The layout is rebuilt from scratch on every call, so an empty list leaves no cells.
     */
    fun setupAchievements(learningCenterAchievements: List<LearningCenterAchievement>) {

        removeAllViews()

        for (learningCenterAchievement in learningCenterAchievements) {

            // Passing the parent with attachToRoot false makes the inflated view carry
            // FlexboxLayout.LayoutParams, which the cast below relies on.
            val textView = LayoutInflater.from(context).inflate(R.layout.layout_course_view, this, false) as TextView

            // Each cell gets its own copy of the cached font span. The number uses a size factor
            // of 2 and the title 1.2, relative to the 10f base size.
            SpannableStringTransaction(textView)
                    .normalSize(10f)
                    .lineSpace(DensityUtils.dp2px(context, 4f))
                    .appendText(learningCenterAchievement.number, SpannableStringTransaction.createColorSpan(DensityUtils.getColor(context, R.color.dada_black_1)), typeFaceSpan.copy(), SpannableStringTransaction.createSizeSpan(2f))
                    .appendText(" ${learningCenterAchievement.unit}", SpannableStringTransaction.createColorSpan(DensityUtils.getColor(context, R.color.dada_black_1)))
                    .newLine()
                    .appendText(learningCenterAchievement.title, SpannableStringTransaction.createSizeSpan(1.2f), SpannableStringTransaction.createColorSpan(DensityUtils.getColor(context, R.color.dada_gray_1)))
                    .commit()

            (textView.layoutParams as FlexboxLayout.LayoutParams).flexBasisPercent = 0.33f
            // The 0.33 basis set just above puts three cells on each row, so five achievements
            // wrap as 3 then 2.
            addView(textView)
        }
    }

}
