/*
 * Sends every non-empty URL to onUrl and returns true, so the web view never loads that URL
 * itself. A null or empty URL returns false and loads normally. The request overload passes its
 * URL string on to the string overload.
 */
package com.torletec.zhuozan.dadaabcstudent.web.bearer

import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.torletec.zhuozan.webview.interceptor.UrlInterceptor

/**
 * Hands every navigation of the page to the given block instead of the web view.
 */
class UrlInterceptorImpl(private val onUrl: (String) -> Unit) : UrlInterceptor {

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean? =
            shouldOverrideUrlLoading(view, request?.url?.toString())

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean? {
        if (url.isNullOrEmpty()) return false
        onUrl(url)
        return true
    }
}
