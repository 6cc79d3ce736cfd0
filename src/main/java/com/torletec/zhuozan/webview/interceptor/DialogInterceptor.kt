/*
 * One callback for key events the page left unhandled; it can observe them but not consume them.
 */
package com.torletec.zhuozan.webview.interceptor

import android.view.KeyEvent
import android.webkit.WebView

/**
 * Gets the key events the page did not handle.
 */
interface DialogInterceptor {
    fun onUnhandledKeyEvent(view: WebView?, event: KeyEvent?)
}
