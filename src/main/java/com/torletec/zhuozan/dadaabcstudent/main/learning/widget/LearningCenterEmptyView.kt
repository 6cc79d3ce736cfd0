/*
 * Builds an empty-state panel in code: a gray message with a red button below it. Properties read
 * and write the text of the two child views directly. bindText fills both from string resources,
 * and setEventViewClick wires up the button.
 */
package com.torletec.zhuozan.dadaabcstudent.main.learning.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.widget.DensityUtils

class LearningCenterEmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleView: AppCompatTextView
    private val eventBtn: AppCompatButton

    /**
     * Both children are created here, so the properties below can use them at once. The column is
     * centered horizontally.
     */
    init {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        titleView = AppCompatTextView(context)
        titleView.setTextColor(DensityUtils.getColor(context, R.color.dada_gray_3))
        titleView.textSize = 14f
        addView(titleView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        eventBtn = AppCompatButton(context)
        // Turning off all caps shows the button label exactly as given.
        eventBtn.setAllCaps(false)
        eventBtn.setBackgroundResource(R.drawable.bg_corners_red_btn)
        eventBtn.setTextColor(Color.WHITE)
        eventBtn.textSize = 14f
        // The button is fixed at 104×40 dp, with a 16 dp gap above it.
        val layoutParams = LinearLayout.LayoutParams(DensityUtils.dp2px(context, 104), DensityUtils.dp2px(context, 40))
        layoutParams.setMargins(0, DensityUtils.dp2px(context, 16), 0, 0)
        addView(eventBtn, layoutParams)
    }

    /**
     * There is no stored field: the getter returns the text view's current content as a String.
     */
    var title: String
        get() = titleView.text.toString()
        set(value) {
            titleView.text = value
        }

    var eventText: String
        get() = eventBtn.text.toString()
        set(value) {
            eventBtn.text = value
        }

    fun setEventViewClick(listener: OnClickListener) {
        eventBtn.setOnClickListener(listener)
    }

    /**
     * Both ids are resolved through context.getString, and an unknown id throws
     * Resources.NotFoundException.
     */
    fun bindText(@StringRes titleRes: Int, @StringRes eventTextRes: Int) {
        title = context.getString(titleRes)
        eventText = context.getString(eventTextRes)
    }
}
