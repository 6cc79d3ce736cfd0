/*
 * Shows the app version, opens the privacy page, clears the cache and signs out. The sign-out row
 * is shown only when someone is logged in, and that is decided once when the screen is created.
 */
package com.torletec.zhuozan.dadaabcstudent.ui.activitys

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.common.ActivityHolder
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseActivity
import com.torletec.zhuozan.dadaabcstudent.provider.local.CacheManager
import com.torletec.zhuozan.dadaabcstudent.session.SessionManager
import com.torletec.zhuozan.dadaabcstudent.ui.splashScreen.SplashScreenActivity
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import com.torletec.zhuozan.framwork.helper.CommonHelper

/**
 * Settings of the profile tab: privacy policy, cache, app version and sign out.
 */
class SettingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        findViewById<TextView>(R.id.settingVersionView).text = getString(R.string.setting_version, CommonHelper.getVersionName())
        findViewById<View>(R.id.settingPrivacyView).setOnClickListener {
            startActivity(Intent(this, PrivacyActivity::class.java))
        }
        findViewById<View>(R.id.settingClearCacheView).setOnClickListener {
            // The toast follows straight after the call returns.
            CacheManager.instance.clearCache()
            ToastHelper.toast(R.string.setting_cache_cleared)
        }
        val logoutView = findViewById<View>(R.id.settingLogoutView)
        // Read once here, so a change of login state while the screen is open does not change the
        // row.
        logoutView.visibility = if (AccountManager.isLogin()) View.VISIBLE else View.GONE
        logoutView.setOnClickListener { logout() }
    }

    // The account is cleared and every screen closed; the app starts again at the splash screen,
    // which offers login and register.
    private fun logout() {
        // The session is cleared before any screen closes or the splash screen starts.
        SessionManager.logout()
        ActivityHolder.finishAll()
        startActivity(Intent(this, SplashScreenActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }
}
