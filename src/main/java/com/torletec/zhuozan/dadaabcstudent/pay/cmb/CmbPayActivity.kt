/*
 * Shows a bank payment page in a web view, opened with a URL passed through the intent. onCreate
 * builds the toolbar, web view and progress bar, then attaches listeners, then loads the URL and
 * reports it to the analytics helper. Every link followed inside the page passes through a URL
 * interceptor. One fixed URL sends two broadcasts and closes the screen. URLs the CMB keyboard
 * helper claims are left to it, and any other URL is reloaded in the same web view. The back key
 * and the toolbar arrow send a different pair of broadcasts before closing.
 */
package com.torletec.zhuozan.dadaabcstudent.pay.cmb

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import cmb.pb.util.CMBKeyboardFunc
import com.torletec.zhuozan.dadaabcstudent.pay.R
import com.torletec.zhuozan.dadaabcstudent.pay.Util
import com.torletec.zhuozan.dadaabcstudent.web.bearer.ProgressChromeListener
import com.torletec.zhuozan.webview.DadaWebview
import com.torletec.zhuozan.webview.interceptor.UrlInterceptor
import com.torletec.zhuozan.widget.DadaToolbar
import com.torletec.zhuozan.widget.webview.WebViewProgressBar
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class CmbPayActivity : AppCompatActivity() {

  companion object {
    private const val INTENT_KEY_URL = "intent_key_url"
    private const val INTENT_KEY_TITLE = "intent_key_title"

    /**
     * url must not be null, because initIntentValue reads it with !!. title may be null.
     */
    fun navigationThis(context: Context, url: String, title: String?) {
      val intent = Intent(context, CmbPayActivity::class.java)
      intent.putExtra(INTENT_KEY_URL, url)
      intent.putExtra(INTENT_KEY_TITLE, title)
      context.startActivity(intent)
    }
  }

  private lateinit var url: String
  private var title: String? = null
  private lateinit var progressBar: WebViewProgressBar
  private var dadaWebView: DadaWebview? = null
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.pay_activity_cmbpay)
    initIntentValue()
    // initWebView must run before initListener, because the listener setup uses dadaWebView and
    // progressBar, which only initWebView creates. Loading comes after both so the interceptor is
    // already set.
    initWebView()
    initListener()
    this.dadaWebView?.apply {
      this.loadUrl(this@CmbPayActivity.url)
      SensorsDataAutoTrackHelper.loadUrl2(this, this@CmbPayActivity.url)
    }

  }

  private fun initIntentValue() {
    // Throws if the intent has no url, for example when the screen is started without
    // navigationThis.
    this.url = intent.getStringExtra(INTENT_KEY_URL)!!
    this.title = intent.getStringExtra(INTENT_KEY_TITLE)
  }

  private fun initListener() {
    this.dadaWebView?.apply {
      this.addChromeEventListener(ProgressChromeListener(progressBar))
    }
    dadaWebView?.setUrlInterceptor(object : UrlInterceptor {
      @TargetApi(Build.VERSION_CODES.LOLLIPOP)
      override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Forwards to the string overload so both callback forms follow the same routing rules.
        return shouldOverrideUrlLoading(view, request?.url?.toString())
      }

      override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        val cmbKeyboardFunc = CMBKeyboardFunc(this@CmbPayActivity);
        if (TextUtils.equals(url, "http://cmbnprm/")) {
          Util.sendBroadcast(1, "z");
          Util.sendBroadcast(17, "z");
          finish()
        } else if(!cmbKeyboardFunc.HandleUrlCall(view, url)){
          val dadaWebview = dadaWebView
          dadaWebview?.apply {
            dadaWebview.loadUrl(url)
            SensorsDataAutoTrackHelper.loadUrl2(dadaWebview, url)
          }
        }

        // Returning true in every branch stops the WebView from loading the URL by itself. Loading
        // happens only through the explicit loadUrl call above.
        return true
      }
    })

  }

  override fun onBackPressed() {
    // Leaving before the bank page's end reports a cancel and ends the flow, as WeChat Pay does.
    Util.sendBroadcast(4, "z")
    Util.sendBroadcast(17, "z")
    super.onBackPressed()
  }

  private fun initWebView() {
    setSupportActionBar(
      findViewById(R.id.dadaToolbar)
    )
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    // The arrow calls onBackPressed, so it sends the same broadcasts as the system back key.
    findViewById<DadaToolbar?>(R.id.dadaToolbar)?.setNavigationOnClickListener { view ->
      onBackPressed()
      SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
    dadaWebView = DadaWebview(this)
    dadaWebView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)

    progressBar = WebViewProgressBar(this)
    progressBar?.apply {
      progressBar.layoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
          .LayoutParams.WRAP_CONTENT
      )
    }
    // Starts hidden. It is added to the FrameLayout after the web view, so when shown it draws on
    // top of it.
    progressBar?.visibility = View.GONE

    (findViewById<FrameLayout>(R.id.swipeChild))!!.addView(dadaWebView)
    (findViewById<FrameLayout>(R.id.swipeChild))!!.addView(progressBar)
  }

}
