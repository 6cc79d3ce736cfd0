/*
 * Kotlin extensions that show a squad image from a resource id and write a two-part status text
 * whose second part takes the primary color.
 */
package com.torletec.zhuozan.dadaabcstudent.main.suqad.widget

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.utils.SpannableStringTransaction
import com.torletec.zhuozan.widget.DensityUtils
import com.torletec.zhuozan.framwork.util.ViewUtils

/**
 *
 * @description squad 视图的扩展方法
 */
fun AppCompatImageView.showSquadImage(resId: Int) {
    ViewUtils.setVisible(this, true)
    setImageResource(resId)
}

fun AppCompatTextView.squadStatusText(reason: String, desc: String) {
    // reason is appended with no span, then desc with a colorPrimary color span, in that order.
    SpannableStringTransaction(this).appendText(reason)
            .appendText(desc, SpannableStringTransaction.createColorSpan(DensityUtils.getColor(context, R.color.colorPrimary)))
            .commit()
}
