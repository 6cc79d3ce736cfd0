/*
 * Lets a listener override only the events it needs. DadaWebview forwards progress and title from
 * its chrome client to every registered listener.
 */
package com.torletec.zhuozan.webview.interceptor

import android.graphics.Bitmap
import android.webkit.WebView

/**
 * Page events of the main frame; every method has an empty default.
 */
interface ChromeEventListener {

    /**
     * The parameters are nullable like WebViewClient's, so implementations must check them.
     */
    fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {}

    fun onPageFinished(view: WebView?, url: String?) {}

    fun onPageCommitVisible(view: WebView?, url: String?) {}

    /** An error of the main frame: the network error code or the HTTP status. */
    fun onReceivedError(view: WebView?, url: String?, errorCode: Int?) {}

    /** The page has not finished loading within the client's timeout. */
    fun onProgressTimeout(view: WebView?, url: String?) {}

    fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {}

    /**
     * newProgress runs from 0 to 100.
     */
    fun onProgressChanged(view: WebView?, newProgress: Int) {}

    fun onReceivedTitle(view: WebView?, title: String?) {}
}
