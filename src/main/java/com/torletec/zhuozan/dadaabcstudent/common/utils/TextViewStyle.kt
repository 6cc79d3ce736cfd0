/*
 * Sets the text and a fixed grey colour in one call, so secondary labels share one style.
 */
package com.torletec.zhuozan.dadaabcstudent.common.utils

import android.graphics.Color
import android.widget.TextView

/**
 * Shows text in the light black used for secondary labels.
 */
fun TextView.setLightBlackText(text: String) {
    this.text = text
    setTextColor(Color.parseColor("#666666"))
}
