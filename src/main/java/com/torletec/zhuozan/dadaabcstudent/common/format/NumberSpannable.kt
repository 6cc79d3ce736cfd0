/*
 * Marks every PATTERN_NUMBER match in the text with a typeface span through
 * SpannableStringTransaction, then commits once.
 */
package com.torletec.zhuozan.dadaabcstudent.common.format

import android.widget.TextView
import com.torletec.zhuozan.dadaabcstudent.common.utils.SpannableStringTransaction

/**
 * Shows the text with its numbers in the number typeface.
 */
fun TextView.setNumberSpannableText(text: String) {
    val matcher = PATTERN_NUMBER.matcher(text)
    val transaction = SpannableStringTransaction(this).appendText(text)
    while (matcher.find()) {
        // Each match gets its own new span object, and the matched text, not its position, is
        // handed on.
        transaction.setTextSpans(matcher.group(), SpannableStringTransaction.createTypeFaceSpan())
    }
    transaction.commit()
}
