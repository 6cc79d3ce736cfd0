/*
 * Shows a privacy text from the privacy.html asset in an HtmlTextView and opens tapped links in an
 * outside app. The asset is read only on API 24 and later. Below that, the view keeps whatever the
 * layout gives it. onStart sets the splash flag before the base class starts.
 */
package com.torletec.zhuozan.dadaabcstudent.ui.activitys

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseActivity
import org.sufficientlysecure.htmltextview.HtmlTextView
import java.io.BufferedReader
import java.io.InputStreamReader

@Route(path = "/app/privacy")
class PrivacyActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val html = getFromAssets("privacy.html")
            if (html != null) {
                findViewById<HtmlTextView>(R.id.privacyWebView)?.setHtml(html)
            }
        }
        // The listener is attached on every API level. It turns the link's href into an
        // ACTION_VIEW intent and returns true to mark the tap as handled.
        findViewById<HtmlTextView>(R.id.privacyWebView)!!.setOnClickATagListener { widget, spannedText, href ->
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            val url = Uri.parse(href)
            intent.data = url
            startActivity(intent)
            true
        }
    }

    /**
     * Reads the asset line by line as UTF-8 and joins the lines with no separator, so line breaks
     * are dropped. A null name throws at the !! and a missing asset makes open throw. On success
     * the result is a string, possibly empty, and never null.
     */
    fun getFromAssets(fileName: String?): String? {
        val resources = resources
        val assetManager = resources.assets
        val inputStream = assetManager.open(fileName!!)
        val reader = InputStreamReader(inputStream, "utf-8")
        val bufferedReader = BufferedReader(reader)
        val result = StringBuffer()
        var line: String? = null
        do {
            line = bufferedReader.readLine()
            line?.run {
                result.append(line)
            }
        } while (line != null)
        return result.toString()
    }

    override fun onStart() {
        // The flag is set before super.onStart runs, not after.
        setSplash(true)
        super.onStart()
    }

}
