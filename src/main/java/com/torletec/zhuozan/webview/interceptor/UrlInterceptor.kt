/*
 * The two overloads match WebViewClient's request-based and url-based navigation callbacks; the
 * nullable Boolean gives each one a third, pass-through answer.
 */
package com.torletec.zhuozan.webview.interceptor

import android.webkit.WebResourceRequest
import android.webkit.WebView

/**
 * Decides whether the app handles a navigation itself (true), lets the page load it (false) or
 * leaves it to the default (null).
 */
interface UrlInterceptor {
    fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean?

    fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean?
}
