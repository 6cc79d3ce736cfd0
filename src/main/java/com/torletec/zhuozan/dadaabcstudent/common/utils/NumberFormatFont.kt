/*
 * Returns a copy of the text with the DIN Alternate Bold asset font applied from start up to end,
 * which by default covers the whole text.
 */
package com.torletec.zhuozan.dadaabcstudent.common.utils

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import com.torletec.zhuozan.framwork.helper.CommonHelper

fun CharSequence.numberFormatFont(start: Int = 0, end: Int = this.length): CharSequence {
    val spannableStringBuilder = SpannableString(this)
    // The font is loaded from assets on every call, and an end beyond the text length makes
    // setSpan throw.
    val typeface = Typeface.createFromAsset(
            CommonHelper.context.assets, "fonts/DINAlternate-Bold.ttf")
    spannableStringBuilder.setSpan(
            CustomTypefaceSpan(typeface),
            start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return spannableStringBuilder
}
