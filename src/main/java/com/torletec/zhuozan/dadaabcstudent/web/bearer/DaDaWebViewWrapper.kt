/*
 * Configures the web view once, at construction: scripts may open windows without a user gesture,
 * and pages get a wide viewport and open zoomed out to fit the screen width.
 */
package com.torletec.zhuozan.dadaabcstudent.web.bearer

import android.content.Context
import android.util.AttributeSet
import com.torletec.zhuozan.webview.DadaWebview

/**
 * The bearer page's web view: pages may open new windows through window.open.
 */
class DaDaWebViewWrapper @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : DadaWebview(context, attrs) {
    init {
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
    }
}
