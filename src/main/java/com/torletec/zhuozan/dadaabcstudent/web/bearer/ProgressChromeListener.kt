/*
 * Mirrors each progress report on the bar: values 0 to 99 show it, while 100 or any value outside
 * that range hides it. The bar receives the value in every case.
 */
package com.torletec.zhuozan.dadaabcstudent.web.bearer

import android.view.View
import android.webkit.WebView
import com.torletec.zhuozan.webview.interceptor.ChromeEventListener
import com.torletec.zhuozan.widget.webview.WebViewProgressBar

/**
 * Shows the page's loading progress in the bar above the web view.
 */
class ProgressChromeListener(private val progressBar: WebViewProgressBar) : ChromeEventListener {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        progressBar.visibility = if (newProgress in 0..99) View.VISIBLE else View.GONE
        progressBar.setProgress(newProgress)
    }
}
