/*
 * Span that sets one typeface on the paint for both measuring and drawing, so widths match the
 * drawn glyphs.
 */
package com.torletec.zhuozan.dadaabcstudent.common.utils

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Draws its run of text in the given typeface.
 */
class CustomTypefaceSpan(private val typeface: Typeface) : MetricAffectingSpan() {

    /**
     * Setting the same span object twice on a Spannable moves it, so each range needs its own
     * copy.
     */
    fun copy() = CustomTypefaceSpan(typeface)

    override fun updateDrawState(textPaint: TextPaint) = apply(textPaint)

    override fun updateMeasureState(textPaint: TextPaint) = apply(textPaint)

    private fun apply(paint: Paint) {
        paint.typeface = typeface
    }
}
