/*
 * Shifts the canvas right before the normal button drawing, so that a left compound drawable and
 * its text move together by half the free space inside the padding.
 */
package com.torletec.zhuozan.dadaabcstudent.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * A button whose left drawable and text are centred together.
 */
class AppCompatDrawableCenterButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.buttonStyle)
    : AppCompatButton(context, attrs, defStyleAttr) {

    override fun onDraw(canvas: Canvas) {
        val left = compoundDrawables[0]
        if (left != null) {
            val textWidth = paint.measureText(text.toString())
            val bodyWidth = textWidth + compoundDrawablePadding + left.intrinsicWidth
            // With width 300, padding 20 on each side, text 100, drawable padding 8 and an icon 24
            // wide, the body is 132 and the shift is (300 - 132 - 40) / 2 = 64 px.
            canvas.translate((width - bodyWidth - paddingLeft - paddingRight) / 2, 0f)
        }
        super.onDraw(canvas)
    }
}
