/*
 * Base for objects exposed to a WebView's JavaScript. It keeps the Context and the WebView in
 * protected fields for subclasses to use.
 */
package com.cytato.liveclass.interfaces.webview;

import android.content.Context;
import android.webkit.WebView;

/**
 * 注册到 WebView 的 JS 对象的基类
 */
public class JsBaseListener {
    protected Context context;
    protected WebView webView;

    public JsBaseListener(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }
}
