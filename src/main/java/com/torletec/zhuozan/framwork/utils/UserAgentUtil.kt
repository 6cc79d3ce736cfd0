/*
 * Builds the app's User-Agent by appending app, OS, device, web engine and version segments to the
 * WebView default agent. initUserAgent must run before userAgentString is read, or the lateinit
 * throws.
 */
package com.torletec.zhuozan.framwork.utils

import android.content.Context
import android.os.Build
import android.webkit.WebView
import com.torletec.zhuozan.framwork.helper.CommonHelper

object UserAgentUtil {

  lateinit var userAgentString:String

  fun initUserAgent(context: Context, appType: String="DemoApp") {
    // A throwaway WebView is created only to read its default agent string, then destroyed.
    val webView = WebView(context)
    val defaultUserAgent = webView.settings.userAgentString
    webView.destroy()
    userAgentString = generateUserAgent(defaultUserAgent, appType)
  }


  fun generateUserAgent(defaultUserAgent: String, appType: String="DemoApp"): String {
    var versionName = CommonHelper.getVersionName()
    // drop any suffix after the first underscore
    val index = versionName.indexOf("_")
    if (index != -1) {
      versionName = versionName.substring(0, index)
    }
    return String.format(
        "%s %s/Android/%s/phone(%s)/%s/%s",
        defaultUserAgent,
        appType,
        Build.VERSION.RELEASE,
        deviceInfo,
        getWebViewInfo(defaultUserAgent),
        versionName)
  }


  private fun getWebViewInfo(s: String): String {
    val chromePattern="Chrome/[(\\d).]+".toRegex()
    val webkitPattern = "AppleWebKit/[(\\d).]+".toRegex()

    val chromeMatch = chromePattern.find(s)

    // Prefers the Chrome token, then AppleWebKit, then the fixed fallback.
    return chromeMatch?.value ?: run {
      webkitPattern.find(s)?.value ?: "Unknown/1.0.0"
    }
  }

  private val deviceInfo: String
    /**
     * Spaces are removed, so "Redmi Note 9" becomes "RedmiNote9".
     */
    private get() = ("" + Build.MANUFACTURER + "__" + Build.MODEL).replace(" ", "")
}
