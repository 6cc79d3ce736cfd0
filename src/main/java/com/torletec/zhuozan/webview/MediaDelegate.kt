/*
 * Host-side callbacks that DadaWebview uses for file picking and full-screen video; the host also
 * passes activity results and the back key in.
 */
package com.torletec.zhuozan.webview

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient

/**
 * What a page asks of its host: picking files, full-screen video and the back key.
 */
interface MediaDelegate {

    /**
     * The delegate takes over fileChooseCallback and must answer it, with null when nothing was
     * picked, before another chooser can open.
     */
    fun fileChooseCallback(fileChooseCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?)

    fun openFileChooser(valueCallback: ValueCallback<Uri>, acceptType: String, capture: String)

    /**
     * A null from this call or from getVideoLoadingProgressView makes DadaWebview use the WebView
     * default.
     */
    fun getDefaultVideoPoster(): Bitmap?

    fun getVideoLoadingProgressView(): View?

    fun onActivityChooseFileResult(requestCode: Int, resultCode: Int, intent: Intent?)

    /**
     * The delegate shows the view full screen and calls videoCallback.onCustomViewHidden when it
     * leaves full screen.
     */
    fun showCustomView(view: View?, videoCallback: WebChromeClient.CustomViewCallback?)

    fun hideCustomView()

    /** True when the delegate consumed the back key (for example to leave full screen). */
    fun onBackPressed(): Boolean
}
