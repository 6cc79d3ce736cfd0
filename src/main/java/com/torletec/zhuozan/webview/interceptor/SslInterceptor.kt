/*
 * Implementations get the SslErrorHandler and must call proceed or cancel themselves.
 * Client-certificate requests must likewise be answered through proceed, cancel or ignore.
 */
package com.torletec.zhuozan.webview.interceptor

import android.net.http.SslError
import android.webkit.ClientCertRequest
import android.webkit.SslErrorHandler
import android.webkit.WebView

/**
 * Decides about certificate errors and client-certificate requests instead of the default
 * (which cancels).
 */
interface SslInterceptor {
    fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?)

    fun onReceivedClientCertRequest(view: WebView?, request: ClientCertRequest?)
}
