/*
 * Shows a bundled HTML asset in an AlertDialog with a title. Each call to show builds a fresh
 * WebView, loads the asset by name and adds an OK button whose null listener just closes the
 * dialog.
 */
package com.torletec.zhuozan.dadaabcstudent.main.reservation.widget

import android.app.AlertDialog
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.torletec.zhuozan.dadaabcstudent.R

/**
 * An explanation page (an html file under assets) shown in a dialog with a title.
 */
class HtmlInfoDialog(private val title: String, private val assetHtml: String) {

    fun show(fragment: Fragment) {
        // A fragment with no context shows nothing and returns without an error.
        val context = fragment.context ?: return
        val webView = WebView(context)
        webView.loadUrl("file:///android_asset/$assetHtml")
        AlertDialog.Builder(context)
                .setTitle(title)
                .setView(webView)
                .setPositiveButton(R.string.html_info_dialog_ok, null)
                .show()
    }
}
