/*
 * Renders one oral-practice homework page: the layout is inflated into this ConstraintLayout, then
 * setData fills its text views from an AfterClassDataRecordingModel. The page index and the three
 * score blocks are built as styled text through SpannableStringTransaction, whose appended
 * segments reach the view only on commit. The number colors turn gray while the record count is
 * zero.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.homework.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.torletec.zhuozan.dadaabcstudent.common.utils.SpannableStringTransaction
import com.torletec.zhuozan.dadaabcstudent.model.AfterClassDataRecordingModel
import com.torletec.zhuozan.dadaabcstudent.oral.R
import com.torletec.zhuozan.framwork.util.getString
import kotlinx.android.synthetic.main.oral_layout_home_work.view.*

class HomeworkOralPageItemView @JvmOverloads constructor(context: Context,
                                                         attrs: AttributeSet? = null,
                                                         defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr){

    // Colors are resolved once at construction and reused on every setData call.
    private val colorYellow = ContextCompat.getColor(context, R.color.common_dada_yellow_5)
    private val colorAccent = ContextCompat.getColor(context, R.color.common_colorAccent)
    private val colorBlack1 = ContextCompat.getColor(context, R.color.common_dada_black_1)
    private val colorGray1 = ContextCompat.getColor(context, R.color.common_dada_gray_1)

    init {
        // Inflating with this view as root attaches the layout's children, so the synthetic view
        // properties used in setData resolve against this view.
        inflate(context, R.layout.oral_layout_home_work, this)
    }

    // position is printed as given with no offset, e.g. position 3 and count 10 read "3 / 10" with
    // only the 3 colored black.
    fun setData(position: Int, count: Int, voicePractise: AfterClassDataRecordingModel){
        tvPageIndex.apply {
            SpannableStringTransaction(this)
                    .appendText(position.toString(), SpannableStringTransaction.createTypeFaceSpan(), SpannableStringTransaction.createColorSpan(colorBlack1))
                    .appendText(" / $count", SpannableStringTransaction.createTypeFaceSpan())
                    .commit()
        }

        // Uses colorText when it is non-null and falls back to the plain soundEnTxt otherwise.
        tvEnContent.text = voicePractise.colorText ?: voicePractise.soundEnTxt

        tvCnContent.text = voicePractise.soundCnTxt

        val maxScore = voicePractise.maxScore
        val currentScore = voicePractise.currentScore
        val recordNum = voicePractise.recordNum

        // Each score block stacks the number over a half-size caption via newLine; when recordNum
        // is 0, all three numbers show in gray instead of their colors.
        tvMaxScore.apply {
            SpannableStringTransaction(this)
                    .appendText(maxScore.toString(), SpannableStringTransaction.createTypeFaceSpan(), SpannableStringTransaction.createColorSpan(if(recordNum > 0) colorYellow else colorGray1))
                    .newLine()
                    .appendText(getString(R.string.oral_highest_score), SpannableStringTransaction.createSizeSpan(0.5f))
                    .commit()
        }

        // The current score uses the accent color rather than yellow, setting it apart from the
        // best score.
        tvCurrentScore.apply {
            SpannableStringTransaction(this)
                    .appendText(currentScore.toString(), SpannableStringTransaction.createTypeFaceSpan(), SpannableStringTransaction.createColorSpan(if(recordNum > 0) colorAccent else colorGray1))
                    .newLine()
                    .appendText(getString(R.string.oral_this_time), SpannableStringTransaction.createSizeSpan(0.5f))
                    .commit()
        }

        // recordNum itself is shown here, e.g. 0 gives a gray "0" above the practice-count
        // caption.
        tvDayCount.apply {
            SpannableStringTransaction(this)
                    .appendText(recordNum.toString(), SpannableStringTransaction.createTypeFaceSpan(), SpannableStringTransaction.createColorSpan(if(recordNum > 0) colorAccent else colorGray1))
                    .newLine()
                    .appendText(getString(R.string.oral_practice_time), SpannableStringTransaction.createSizeSpan(0.5f))
                    .commit()
        }
    }
}
