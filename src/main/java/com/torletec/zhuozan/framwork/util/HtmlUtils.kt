/*
 * Turns HTML into Spanned text, using FROM_HTML_MODE_LEGACY on API 24 and later and the deprecated
 * one-argument fromHtml before that.
 */
package com.torletec.zhuozan.framwork.util

import android.os.Build
import android.text.Html
import android.text.Spanned

object HtmlUtils {

    /** The HTML text as styled text (null or empty gives empty text). */
    @Suppress("DEPRECATION")
    fun html(source: String?): Spanned {
        val text = source ?: ""
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(text)
        }
    }
}
