/*
 * Shows a web page in WebMainBearerFragment, setting its orientation and toolbar from the
 * dada_config extra. onCreate finds or adds the fragment and only then gives it the url. Back
 * presses go through the page before the activity closes, and webView is reachable only once the
 * fragment has a view.
 */
package com.torletec.zhuozan.dadaabcstudent.web.bearer

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseActivity
import com.torletec.zhuozan.webview.DaDaWebViewConfig
import com.torletec.zhuozan.webview.DadaWebview

/**
 * In-app web page: hosts WebMainBearerFragment for the extras url, head (title) and dada_config.
 */
@Route(path = "/common/webBear")
open class WebBearerActivity : BaseActivity() {

    protected lateinit var fragment: WebMainBearerFragment

    /**
     * Null before onCreate assigns the fragment, and also while the fragment is detached or has no
     * view, so callers must check it before use.
     */
    val webView: DadaWebview?
        get() = if (::fragment.isInitialized && fragment.isAdded && fragment.view != null) fragment.dadaWebView else null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.web_activity_bearer)
        applyConfig(intent.getSerializableExtra("dada_config") as? DaDaWebViewConfig)
        title = intent.getStringExtra("head") ?: ""

        // After recreation the fragment manager has already restored the fragment, so it is reused
        // rather than adding a second one; commitNow adds a new fragment immediately instead of on
        // a later frame.
        fragment = supportFragmentManager.findFragmentById(R.id.webBearerContainer) as? WebMainBearerFragment
                ?: WebMainBearerFragment().also {
                    supportFragmentManager.beginTransaction().replace(R.id.webBearerContainer, it).commitNow()
                }
        fragment.url = intent.getStringExtra("url")
    }

    /**
     * The page's screen: landscape when isLandscape is "1", no toolbar when hasNavBar is "0"; a flag
     * the config leaves out keeps its state.
     */
    fun applyConfig(config: DaDaWebViewConfig?) {
        config?.isLandscape?.let {
            // Any value other than "1" hands the orientation back to the system rather than
            // forcing portrait.
            requestedOrientation = if (it == "1") ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        config?.hasNavBar?.let { getToolbar()?.visibility = if (it == "0") View.GONE else View.VISIBLE }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A page opened by nextWebView asks, on closing, whether this one reloads
        if (requestCode == 4387 && resultCode == Activity.RESULT_OK && data?.getBooleanExtra("refresh", false) == true) {
            fragment.reload()
        }
    }

    override fun onBackPressed() {
        val webView = webView
        // The web view's media delegate gets the first chance at the back key, then the page
        // history, and only then does the activity close.
        if (webView?.getMediaDelegate()?.onBackPressed() == true) return
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }
}
