/*
 * Hosts a page in the bearer web view and sends every link it opens through a URL interceptor set
 * in onCreate, after the base class has run. One fixed callback URL posts two pay events and
 * closes the screen. Any other URL goes to CMBKeyboardFunc first, and is loaded in the same view
 * only when that call returns false.
 */
package com.torletec.zhuozan.dadaabcstudent.pay

import android.annotation.TargetApi
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebResourceRequest
import android.webkit.WebView

import cmb.pb.util.CMBKeyboardFunc

import com.torletec.zhuozan.dadaabcstudent.web.bearer.WebBearerActivity
import com.torletec.zhuozan.webview.interceptor.UrlInterceptor

class CmbPayActivity : WebBearerActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        webView?.setUrlInterceptor(object : UrlInterceptor {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // 适配5.0api 以及5.0以下
                val intents = CMBKeyboardFunc(this@CmbPayActivity)
                // CMB callback URL: post both events and close this page
                if (TextUtils.equals(url, "http://cmbnprm/")) {
                    PayEvents.post(1, "z")
                    PayEvents.post(17, "z")
                    this@CmbPayActivity.finish()
                } else {
                    if (!intents.HandleUrlCall(view, url)) {
                        webView?.loadUrl(url)
                    }
                }

                return true

            }

            // 支持5.0api 以及5.0以上
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Newer platform versions call this overload. It passes the request's URL string
                // to the handler above, so both paths behave the same.
                return shouldOverrideUrlLoading(view, request?.url?.toString())

            }

        })
    }

    companion object
}
