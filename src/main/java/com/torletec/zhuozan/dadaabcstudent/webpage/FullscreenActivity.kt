/*
 * The bearer page shown full screen. After the base onCreate has applied the config, this hides
 * the status bar, the toolbar and the action bar, whatever hasNavBar says.
 */
package com.torletec.zhuozan.dadaabcstudent.webpage

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.torletec.zhuozan.dadaabcstudent.web.bearer.WebBearerActivity

/**
 * The web page without bars, over the whole screen (reviewFullScreen).
 */
class FullscreenActivity : WebBearerActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        getToolbar()?.visibility = View.GONE
        supportActionBar?.hide()
    }
}
