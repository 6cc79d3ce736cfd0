/*
 * Shows a live classroom web page in a fragment, but only after camera and microphone permissions
 * are granted. onCreate keeps the screen on and applies the intent extras for orientation, toolbar
 * and status bar. It then asks for the permissions, and only a granted result reaches
 * setupWebView, which adds the fragment to the container or reuses an existing one. On Samsung
 * devices with API 23 or later it also routes audio to the speakerphone, or opens the notification
 * policy settings when access is missing. Once the fragment exists, the back key is handed to it.
 */
package com.torletec.zhuozan.dadaabcstudent.webpage

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager

import com.torletec.zhuozan.dadaabcstudent.BaseActivity
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.ClassRoomHelper
import com.torletec.zhuozan.dadaabcstudent.model.JsClassroomConfig
import com.torletec.zhuozan.framwork.c.PermissionRequester

class LiveClassRoomActivity : BaseActivity() {
    /**
     * Set only in setupWebView, so it stays null until permissions are granted, and back presses
     * before then use the default handling.
     */
    private var contentFragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setupConfig()
        setupPermission()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setupAudioManager()
        }
    }

    private fun setupConfig() {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        setContentView(R.layout.activity_live_class_room)
        val intent = intent
        if (intent != null) {
            // 设置横竖屏布局
            requestedOrientation = if( intent.getBooleanExtra("landscape", false)
            ) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            // The class loader is set before reading the parcelable so that JsClassroomConfig can
            // be found while unparceling.
            intent.setExtrasClassLoader(JsClassroomConfig::class.java.classLoader)
            val config = intent.getParcelableExtra<JsClassroomConfig>("config")
            if (config != null) {
                // Only a value of exactly 1 shows the toolbar; 0, 2 or any other number hides it.
                if (config.hasToolbar != 1) {
                    toolbar?.visibility = View.GONE
                } else {
                    toolbar?.visibility = View.VISIBLE
                }
                // Any value other than 1 sets full screen; no branch here clears that flag again.
                if (config.hasStatusBar != 1) {
                    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private fun setupAudioManager() {
        // This is an exact, case-sensitive match against a string resource.
        if (TextUtils.equals(Build.BRAND, getString(R.string.samsung))) {//samsung brand work.
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            // The audio is changed only when notification policy access is already granted;
            // otherwise the user is sent to settings, and the audio stays unchanged in this run.
            if (notificationManager != null && notificationManager.isNotificationPolicyAccessGranted) {
                val audioManager = getSystemService(Context.AUDIO_SERVICE) as? AudioManager//初始化 audioManager
                if (audioManager != null) {
                    audioManager.isSpeakerphoneOn = true//使用扬声器播放
                    audioManager.isMicrophoneMute = false//麦克风非静音
                    audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
                    audioManager.ringerMode = AudioManager.RINGER_MODE_NORMAL//正常模式
                }
            } else {
                val intent = Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS)
                // The resolve check avoids starting an intent that no activity can handle.
                if (intent.resolveActivity(packageManager) != null)
                    startActivity(intent)
            }
        }
    }

    private fun setupPermission() {
        // Skips the request if the activity is already finishing or destroyed.
        if (!isFinishing && !isDestroyed) {
            PermissionRequester(this)
                    .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                    .subscribe { aBoolean ->
                        if (!aBoolean!!) {
                            PermissionRequester.showSettingsDialog(this@LiveClassRoomActivity, getString(R.string.audioandcamera), true)
                        } else {
                            setupWebView()
                        }
                    }
        }
    }

    private fun setupWebView() {
        val bundle = Bundle(1)
        bundle.putString("url", intent.getStringExtra("url"))
        ClassRoomHelper.prepare()
        // After recreation the fragment manager restores the fragment, so reusing it avoids adding
        // a second copy.
        val existing = supportFragmentManager.findFragmentById(R.id.classroom_web_container)
        if (existing != null) {
            contentFragment = existing
            return
        }
        contentFragment = ClassRoomLollipopFragment()
        contentFragment?.arguments = bundle
        // Allows the add even if the permission result arrives after state has been saved.
        supportFragmentManager.beginTransaction().add(R.id.classroom_web_container, contentFragment!!).commitAllowingStateLoss()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when {
            // Returns true, so back never closes the activity here; any exit is left to the
            // fragment's handleBack.
            keyCode == KeyEvent.KEYCODE_BACK && contentFragment != null -> {
                (contentFragment as? ClassRoomLollipopFragment)?.handleBack()
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }
}
