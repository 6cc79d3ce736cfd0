/*
 * Extends WebViewClient so that WebView callbacks are passed on to pluggable interceptors. Most
 * page-state events are kept to URLs that isMainframeUrl judges to be pages. onPageStarted starts
 * an Rx timer that reports a progress timeout unless onPageFinished or cancelTimeout disposes it
 * first. Because the timer sits in the one shared timeoutSubscription, only one can be pending at
 * a time. URL, SSL and request hooks use the default WebViewClient behavior when no interceptor
 * supplies a result.
 */
package com.torletec.zhuozan.webview.client

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.view.KeyEvent
import android.webkit.ClientCertRequest
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.torletec.zhuozan.webview.interceptor.ChromeEventListener
import com.torletec.zhuozan.webview.interceptor.DialogInterceptor
import com.torletec.zhuozan.webview.interceptor.SslInterceptor
import com.torletec.zhuozan.webview.interceptor.UrlInterceptor
import com.torletec.zhuozan.webview.interceptor.WebRequestInterceptor

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.net.URL
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class InterceptingWebViewClient : WebViewClient() {
    var sslInterceptor: SslInterceptor? = null
    var urlInterceptor: UrlInterceptor? = null

    var webRequestInterceptors: MutableList<WebRequestInterceptor> = ArrayList()
    /**
     * Listeners are called in list order for every main-frame state and error event.
     */
    var stateInterceptors: MutableList<ChromeEventListener> = ArrayList()
    var keyInterceptors: MutableList<DialogInterceptor> = ArrayList()
    /**
     * Delay in seconds before the progress check runs.
     */
    var timeout = 10L
    /**
     * WebView progress runs from 0 to 100, so the default of 100 reports a timeout for any page
     * not fully loaded when the timer fires.
     */
    var timeoutProgress = 100
    private var timeoutSubscription: Disposable? = null


    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        if (isMainframeUrl(url)) {
            stateInterceptors.forEach { it.onPageStarted(view, url, favicon) }
            // Drops any earlier timer so a new navigation restarts the countdown instead of adding
            // a second one.
            timeoutSubscription?.dispose()
            timeoutSubscription = Observable.timer(timeout, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // With timeout 10 and progress at 80 after ten seconds, listeners get
                        // onProgressTimeout. At 100, nothing is sent.
                        if (view.progress < timeoutProgress) {
                            stateInterceptors.forEach { it.onProgressTimeout(view, url) }
                        }
                    }
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

        // Disposal comes before the main-frame check, so a finish for any URL cancels the pending
        // timer.
        timeoutSubscription?.dispose()
        if (!isMainframeUrl(url)) return
        stateInterceptors.forEach { listener ->
            listener.onPageFinished(view, url)
            // Below API 23 HTTP errors are detected from the page title.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && url != null && view != null) {
                val title = view.title
                if (title != null) {
                    when {
                        // The spaces keep the code from matching inside longer numbers. Only the
                        // first match in the order 404, 500, 400 is reported.
                        title.contains(" 404 ") -> listener.onReceivedError(view, url, 404)
                        title.contains(" 500 ") -> listener.onReceivedError(view, url, 500)
                        title.contains(" 400 ") -> listener.onReceivedError(view, url, 400)
                    }
                }
            }
        }
    }

    override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
        stateInterceptors.forEach { it.onScaleChanged(view, oldScale, newScale) }
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        // isForMainFrame being true implies request is non-null, so request.url is safe below.
        if (request?.isForMainFrame == true) {
            stateInterceptors.forEach {
                // The status code is null when errorResponse is null.
                it.onReceivedError(view, request.url.toString(), errorResponse?.statusCode)
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        if (request?.isForMainFrame == true) {
            stateInterceptors.forEach {
                it.onReceivedError(view, request.url.toString(), error?.errorCode)
            }
        }
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        // This older callback carries no main-frame flag, so the URL heuristic decides instead.
        if (failingUrl != null && isMainframeUrl(failingUrl)) {
            stateInterceptors.forEach {
                it.onReceivedError(view, failingUrl, errorCode)
            }
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // The default decision applies when no urlInterceptor is set.
        return urlInterceptor?.shouldOverrideUrlLoading(view, request) ?: super.shouldOverrideUrlLoading(view, request)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return urlInterceptor?.shouldOverrideUrlLoading(view, url) ?: super.shouldOverrideUrlLoading(view, url)
    }

    override fun onUnhandledKeyEvent(view: WebView?, event: KeyEvent?) {
        super.onUnhandledKeyEvent(view, event)
        // Super runs first, then every key interceptor gets the event.
        keyInterceptors.forEach { it.onUnhandledKeyEvent(view, event) }
    }

    override fun onReceivedClientCertRequest(view: WebView?, request: ClientCertRequest?) {
        // Super is called only when the left side yields null, which includes having no
        // sslInterceptor.
        sslInterceptor?.onReceivedClientCertRequest(view, request) ?: super.onReceivedClientCertRequest(view, request)
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        sslInterceptor?.onReceivedSslError(view, handler, error) ?: super.onReceivedSslError(view, handler, error)
    }

    override fun onPageCommitVisible(view: WebView?, url: String) {
        super.onPageCommitVisible(view, url)
        if (isMainframeUrl(url)) {
            stateInterceptors.forEach { it.onPageCommitVisible(view, url) }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        // Only the first registered interceptor is asked. Its null answer sends the request to the
        // default handling.
        val response = webRequestInterceptors.firstOrNull()?.shouldInterceptRequest(view, request)
        if (response != null) {
            return response
        }
        return super.shouldInterceptRequest(view, request)
    }

    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        val response = webRequestInterceptors.firstOrNull()?.shouldInterceptRequest(view, url.toString())
        if (response != null) {
            return response
        }
        return super.shouldInterceptRequest(view, url)
    }

    // A network URL counts as a page if it is .php/.html or has no dot outside its host.
    private fun isMainframeUrl(url: String?): Boolean {
        // A null URL or a non-network scheme such as file: fails this check and gives false.
        if(url?.let { URLUtil.isNetworkUrl(it) } == true) {
            // These are substring tests, so ".php" anywhere in the URL, including its query,
            // counts.
            if (url.contains(".php") || url.contains(".html")){
                return true
            }
            val host = URL(url).host
            return !url.replace(host, "").contains(".")
        }
        return false
    }

    /**
     * Stops a pending timeout without notifying any listener.
     */
    fun cancelTimeout() {
        timeoutSubscription?.dispose()
    }
}
