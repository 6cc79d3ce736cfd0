/*
 * The overloads mirror WebViewClient's request-based and url-based forms; WebView calls them on a
 * background thread, not the main one.
 */
package com.torletec.zhuozan.webview.interceptor

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

/**
 * May answer a page's request itself; null lets the web view load it.
 */
interface WebRequestInterceptor {
    fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse?

    fun shouldInterceptRequest(view: WebView?, url: String): WebResourceResponse?
}
