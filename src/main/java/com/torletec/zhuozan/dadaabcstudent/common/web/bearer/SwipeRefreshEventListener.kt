/*
 * Turns off the layout's refreshing state on each of three outcomes (page finished, load error,
 * progress timeout), so the spinner can't keep running after any of them.
 */
package com.torletec.zhuozan.dadaabcstudent.common.web.bearer

import android.webkit.WebView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torletec.zhuozan.webview.interceptor.ChromeEventListener

/**
 * Ends the pull-to-refresh spinner when the page has loaded or failed.
 */
class SwipeRefreshEventListener(private val refreshLayout: SwipeRefreshLayout) : ChromeEventListener {

    override fun onPageFinished(view: WebView?, url: String?) {
        refreshLayout.isRefreshing = false
    }

    override fun onReceivedError(view: WebView?, url: String?, errorCode: Int?) {
        refreshLayout.isRefreshing = false
    }

    override fun onProgressTimeout(view: WebView?, url: String?) {
        refreshLayout.isRefreshing = false
    }
}
