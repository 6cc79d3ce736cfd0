/*
 * Turns a like count into display text: non-positive counts become empty, counts below 10000 stay
 * plain digits, and larger ones are divided by 10000, rounded to one decimal and given a resource
 * suffix.
 */
package com.torletec.zhuozan.dadaabcstudent.common.format

import com.torletec.zhuozan.dadaabcstudent.common.R
import com.torletec.zhuozan.framwork.helper.CommonHelper

import java.math.BigDecimal
import java.text.DecimalFormat

fun processLikesCount(likesCount: Int): String {
    return if (likesCount <= 0) {
        ""
    } else when {
        likesCount < 10000 -> {
            likesCount.toString()
        }
        else -> {
            val million = likesCount.toDouble() / 10000
            // Rounding is half-up to one place, so 12345 gives 1.2345 and then 1.2, and 99999
            // gives 10.0.
            val result = BigDecimal(million).setScale(1, BigDecimal.ROUND_HALF_UP).toDouble()
            String.format(
                    "%s%s", result.toString(),
                    CommonHelper.context.getString(R.string.common_extension_ten_thousand))
        }
    }
}

fun processHistoryLikesCount(likesCount: Int): String {
    return when {
        likesCount < 99999 -> {
            // Digits are grouped here, so 12345 becomes "12,345" and -5 becomes "-5"; from 99999
            // up, the count goes through processLikesCount.
            val format = DecimalFormat("#,##0")
            format.format(likesCount)
        }
        else -> {
            processLikesCount(likesCount)
        }
    }
}
