/*
 * Configures a WebView once in init and routes its callbacks. ChromeEventListeners and the url
 * interceptor are held by the InterceptingWebViewClient, and the chrome client forwards progress
 * and title to the same listeners. File choosing and full-screen video go to the MediaDelegate,
 * with WebView defaults used when none is set. JavaScript objects added here are remembered by
 * name so that cleanup can remove them, together with every listener, before blanking the page.
 * The extension functions run script in any WebView, and consoleLog is built on them.
 */
package com.torletec.zhuozan.webview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.torletec.zhuozan.webview.client.InterceptingWebViewClient
import com.torletec.zhuozan.webview.interceptor.ChromeEventListener
import com.torletec.zhuozan.webview.interceptor.UrlInterceptor

/**
 * The app's web view: JavaScript and DOM storage on, page events passed to listeners, navigation
 * to a url interceptor, and file choosing and full-screen video to a media delegate.
 */
@SuppressLint("SetJavaScriptEnabled")
open class DadaWebview @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : WebView(context, attrs) {

    /**
     * One client for the view's whole life; listeners and the url interceptor live in it, not in
     * this class.
     */
    private val client = InterceptingWebViewClient()
    private var mediaDelegate: MediaDelegate? = null
    /**
     * Only names are stored, because removeJavascriptInterface takes the name.
     */
    private val jsInterfaceNames = ArrayList<String>()

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.allowFileAccess = false
        webViewClient = client
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Every registered listener gets each progress value from 0 to 100 after the
                // default handling.
                client.stateInterceptors.forEach { it.onProgressChanged(view, newProgress) }
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                client.stateInterceptors.forEach { it.onReceivedTitle(view, title) }
            }

            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?,
                                           fileChooserParams: FileChooserParams?): Boolean {
                // Returning false without a delegate tells the WebView that no chooser opened.
                // Returning true hands filePathCallback to the delegate, which must answer it.
                val delegate = mediaDelegate ?: return false
                delegate.fileChooseCallback(filePathCallback, fileChooserParams)
                return true
            }

            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                // The fallback runs only when no delegate is set, because the delegate call
                // returns Unit and not null.
                mediaDelegate?.showCustomView(view, callback) ?: super.onShowCustomView(view, callback)
            }

            override fun onHideCustomView() {
                mediaDelegate?.hideCustomView() ?: super.onHideCustomView()
            }

            // Unlike the calls above, a delegate that returns null here also falls back to the
            // default.
            override fun getDefaultVideoPoster(): Bitmap? =
                    mediaDelegate?.getDefaultVideoPoster() ?: super.getDefaultVideoPoster()

            override fun getVideoLoadingProgressView(): View? =
                    mediaDelegate?.getVideoLoadingProgressView() ?: super.getVideoLoadingProgressView()
        }
    }

    fun addChromeEventListener(listener: ChromeEventListener) {
        // Only cleanup removes these listeners.
        client.stateInterceptors.add(listener)
    }

    fun setUrlInterceptor(urlInterceptor: UrlInterceptor?) {
        // Null removes the interceptor.
        client.urlInterceptor = urlInterceptor
    }

    fun setMediaDelegate(mediaDelegate: MediaDelegate?) {
        this.mediaDelegate = mediaDelegate
    }

    fun getMediaDelegate(): MediaDelegate? = mediaDelegate

    /**
     * Makes each object callable from the page's JavaScript under its name.
     */
    @SuppressLint("JavascriptInterface", "AddJavascriptInterface")
    fun addJsInterfaces(interfaces: Map<String, Any>) {
        // The page sees the added objects from its next load on.
        interfaces.forEach { (name, obj) ->
            addJavascriptInterface(obj, name)
            jsInterfaceNames.add(name)
        }
    }

    fun setUserAgentString(userAgent: String) {
        settings.userAgentString = userAgent
    }

    /**
     * Forgets listeners, interceptors and JavaScript objects and stops the page, so the view can be
     * reused or destroyed.
     */
    fun cleanup() {
        // The pending timeout is cancelled first so that no onProgressTimeout arrives after the
        // listeners are gone.
        client.cancelTimeout()
        client.stateInterceptors.clear()
        client.urlInterceptor = null
        mediaDelegate = null
        jsInterfaceNames.forEach { removeJavascriptInterface(it) }
        jsInterfaceNames.clear()
        stopLoading()
        // The blank page replaces the current document, so the old page no longer shows.
        loadUrl("about:blank")
    }
}

/**
 * Runs JavaScript in the page ("javascript:" prefix optional).
 */
fun WebView.loadJavascript(script: String) {
    // Strips one leading javascript: so that both forms work.
    val code = script.removePrefix("javascript:")
    // evaluateJavascript exists from KitKat on; older versions run the code as a javascript: url.
    // The result is discarded either way.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        evaluateJavascript(code, null)
    } else {
        loadUrl("javascript:$code")
    }
}

/**
 * Writes the message to the page's JavaScript console.
 */
fun WebView.consoleLog(message: String) {
    // Escapes backslashes first, then single quotes and line breaks, so the text fits inside a
    // single-quoted JavaScript literal: it's becomes it\'s.
    val quoted = message.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n")
    loadJavascript("console.log('$quoted')")
}
