/*
 * ImageSpan whose draw ignores the baseline and places the drawable midway between the line's top
 * and bottom.
 */
package com.torletec.zhuozan.dadaabcstudent.common.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ImageSpan
import androidx.annotation.DrawableRes

/**
 * An image in a line of text, centred on the line's height.
 */
class CenterAlignImageSpan(context: Context, @DrawableRes drawableRes: Int) : ImageSpan(context, drawableRes) {

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float,
                      top: Int, y: Int, bottom: Int, paint: Paint) {
        val drawable = drawable
        canvas.save()
        // Example: top 0, bottom 41 and drawable height 20 give (41 - 20) / 2 = 10 after integer
        // division, so the odd pixel falls below.
        val transY = top + (bottom - top - drawable.bounds.height()) / 2
        canvas.translate(x, transY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }
}
