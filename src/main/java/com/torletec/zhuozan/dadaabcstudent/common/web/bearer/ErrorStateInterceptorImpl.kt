/*
 * Tracks whether the current page load failed. A page start clears the flag, an error sets it and
 * shows the error view, and a finish without an error hides that view and shows the web view
 * again. Because of the flag, a finish that follows an error leaves the error view up.
 */
package com.torletec.zhuozan.dadaabcstudent.common.web.bearer

import android.graphics.Bitmap
import android.view.View
import android.view.ViewStub
import android.webkit.WebView
import com.torletec.zhuozan.webview.interceptor.ChromeEventListener

/**
 * Puts the error view over a page whose main frame failed; a click on it reloads.
 */
class ErrorStateInterceptorImpl(private val errorViewStub: ViewStub) : ChromeEventListener {

    private var errorView: View? = null
    private var failed = false

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        failed = false
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        if (!failed) {
            errorView?.visibility = View.GONE
            view?.visibility = View.VISIBLE
        }
    }

    override fun onReceivedError(view: WebView?, url: String?, errorCode: Int?) {
        showErrorView(errorCode ?: 0, view)
    }

    fun showErrorView(errorCode: Int, webView: WebView?) {
        failed = true
        // The stub is inflated on the first error only; later errors reuse that view, since a
        // ViewStub can be inflated just once.
        val errorView = errorView ?: errorViewStub.inflate().also { errorView = it }
        errorView.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the web view's place and size in the layout.
        webView?.visibility = View.INVISIBLE
        // The listener is set again on each error with the current web view; the flag is cleared
        // only by the next page start.
        errorView.setOnClickListener {
            webView?.visibility = View.VISIBLE
            webView?.reload()
        }
    }
}
