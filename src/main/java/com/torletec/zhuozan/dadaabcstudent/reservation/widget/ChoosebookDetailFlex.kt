/*
 * Turns a list of CourseItem into a flex layout of chapter cells, replacing all old cells on each
 * setCourseList call. Each cell shows the cPart value and a state label chosen by pasOrAppo.
 * Tapping a cell highlights it in white, restores the previous cell to the colour kept in its tag,
 * and passes the item to itemClickCallBack. The cell whose cid equals current is clicked during
 * the build, so the callback must be set before setCourseList for that first selection to reach
 * it.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.torletec.zhuozan.dadaabcstudent.common.listener.callback.DadaCallback1
import com.torletec.zhuozan.dadaabcstudent.model.CourseItem
import com.torletec.zhuozan.dadaabcstudent.reservation.R
import com.torletec.zhuozan.framwork.util.getString
import com.torletec.zhuozan.framwork.util.inflate
import com.google.android.flexbox.FlexboxLayout

class ChoosebookDetailFlex : FlexboxLayout {

    /**
     * Holds the last clicked chapter view so the next click can clear its highlight.
     */
    private var preSelectedItem: AppCompatTextView? = null

    var itemClickCallBack: DadaCallback1<CourseItem, Unit>? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    fun setCourseList(items: List<CourseItem>?, current: Int) {
        removeAllViews()
        items?.forEachIndexed { _, chapter ->
            (inflate(R.layout.reservation_layout_choosebook_detail_item) as ConstraintLayout).run {
                val chapterTextView = this.findViewById<AppCompatTextView>(R.id.chapterTextView)
                val stateTextView = this.findViewById<AppCompatTextView>(R.id.stateTextView)
                chapterTextView.text = chapter.cPart.toString()
                // The state label is hidden only for NARMAL (0).
                stateTextView.visibility = if (chapter.pasOrAppo == NARMAL) View.GONE else View.VISIBLE
                // Black is the default and APPO keeps it; only PAS changes it to gray.
                var color = ContextCompat.getColor(this@ChoosebookDetailFlex.context, R.color.common_dada_black_1)
                when (chapter.pasOrAppo) {
                    APPO -> {
                        stateTextView.isSelected = true
                        stateTextView.text = this@ChoosebookDetailFlex.getString(R.string.reservation_appo)
                    }
                    PAS -> {
                        color = ContextCompat.getColor(this@ChoosebookDetailFlex.context, R.color.common_dada_gray_1)
                        stateTextView.isSelected = false
                        stateTextView.text = this@ChoosebookDetailFlex.getString(R.string.reservation_pass)
                    }
                }
                chapterTextView.setTextColor(color)
                // Stores the normal colour so deselecting restores it: a PAS cell goes back to
                // gray, not black.
                chapterTextView.tag = color
                chapterTextView.setOnClickListener {
                    preSelectedItem?.isSelected = false
                    // Falls back to colour 0 if the tag is not an Int.
                    preSelectedItem?.setTextColor(preSelectedItem?.tag as? Int ?: 0)
                    chapterTextView.isSelected = true
                    chapterTextView.setTextColor(Color.WHITE)
                    preSelectedItem = chapterTextView
                    itemClickCallBack?.invoke(chapter)
                }
                // Runs the click listener itself, so the callback fires while the list is being
                // built.
                if (current == chapter.cid) chapterTextView.performClick()
                (layoutParams as LayoutParams).flexBasisPercent = 0.168f
                // The flex basis set just before is 16.8% of the line, so at most five cells fit
                // per row (6 × 0.168 = 1.008).
                this@ChoosebookDetailFlex.addView(this)
            }
        }
    }

    companion object {
        private const val NARMAL = 0
        private const val APPO = 1
        private const val PAS = 2
    }

}
