/*
 * Turns a lambda into a ClickableSpan, passing the tapped widget straight to it.
 */
package com.torletec.zhuozan.dadaabcstudent.common.utils

import android.text.style.ClickableSpan
import android.view.View

/**
 * A clickable run of text that runs the given action.
 */
class ClickSpan(private val onClick: (View) -> Unit) : ClickableSpan() {
    override fun onClick(widget: View) {
        onClick.invoke(widget)
    }
}
