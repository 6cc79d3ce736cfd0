/*
 * Hosts a web classroom page in a fragment, keeping the screen on and the audio in communication
 * mode while the page is alive. onCreate first switches the audio mode, then applies orientation,
 * toolbar and status bar from intent extras, then asks for camera and microphone before adding the
 * web fragment. The audio mode in use before entry is held in previousMode, saved across
 * recreation and restored in onDestroy. Back presses go to the web fragment, and font scale is
 * pinned to 1.0 through attachBaseContext.
 */
package com.torletec.framework.classroom.webpage

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.torletec.framework.classroom.R
import com.torletec.framework.classroom.model.JsClassroomConfig
import com.torletec.zhuozan.framwork.helper.PermissionHelper
import com.torletec.zhuozan.widget.DadaToolbar

/**
 * 自定义上下课页面
 */
class LiveClassRoomActivity : AppCompatActivity() {

    private var contentFragment: Fragment? = null

    /**
     * Audio mode to restore in onDestroy; stays 0 when no AudioManager is available.
     */
    private var previousMode = 0


    companion object {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //保持屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        initAudioMode(savedInstanceState)
        setupConfig()
        setupPermission()

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        hideNavigation()
    }

    private fun initAudioMode(savedInstanceState: Bundle?) {
        val audioManager: AudioManager? = getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        // On recreation the saved value must win, because the live mode is already
        // MODE_IN_COMMUNICATION from the earlier instance and reading it would lose the real mode.
        previousMode = if (savedInstanceState != null) {
            savedInstanceState.getInt("previous_mode")
        } else {
            audioManager?.mode ?: 0
        }
        audioManager?.mode = AudioManager.MODE_IN_COMMUNICATION
    }


    /**
     * 设置屏幕方向
     */
    private fun setupConfig() {
        this.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // The layout is set before any lookups, so the toolbar can be found here and setupWebView
        // has its container.
        setContentView(R.layout.activity_live_class_room)

        // Without an intent, orientation and the classroom config are left at their defaults.
        val intent = intent ?: return
        //设置屏幕方向
        val isScreenHorizontal = intent.getBooleanExtra("landscape", false) //是否水平
        requestedOrientation = if (isScreenHorizontal) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Needed so the JsClassroomConfig parcelable in the extras can be unmarshalled with its
        // own class loader.
        intent.setExtrasClassLoader(JsClassroomConfig::class.java.classLoader)

        val config = intent.getParcelableExtra<JsClassroomConfig>("class_room_config")
        config?.let {
            val toolbar = findViewById<DadaToolbar>(R.id.dadaToolbar)
            // Only a hasToolbar value of exactly 1 shows the toolbar; 0 or 2 both hide it.
            toolbar?.let { it.visibility = if (config.hasToolbar == 1) View.VISIBLE else View.GONE }
            if (config.hasStatusBar != 1) {
                //隐藏状态栏
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )

            }
        }
    }


    @Suppress("DEPRECATION")
    private fun hideNavigation(){
        try {
            // Sticky immersive mode lets a swipe bring the bars back briefly, so this runs on
            // every focus change to hide them again.
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)


            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }catch (e: Exception){

        }
    }

    override fun onDestroy() {
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        // The mode is restored before super, so leaving the page hands the device back its earlier
        // audio mode.
        audioManager?.mode = previousMode
        super.onDestroy()
    }

    override fun onResume() {
        checkMode()
        super.onResume()
    }



    /**
     * 获取权限
     */
    @SuppressLint("CheckResult")
    private fun setupPermission() {
        if (isFinishing || isDestroyed){
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The two results are OR-ed bitwise: PERMISSION_GRANTED is 0 and PERMISSION_DENIED is
            // -1, so 0 or -1 gives -1 and a request is made if either is missing.
            if (checkSelfPermission(Manifest.permission.CAMERA) or checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED
            ) {
                // On refusal a dialog pointing to settings is shown and the web fragment is never
                // added.
                PermissionHelper(this).request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                    .subscribe { granted ->
                        if (granted) setupWebView() else PermissionHelper.showGoSettingDialog(this, "录音和相机", true)
                    }
            } else {
                setupWebView()
            }
        } else {
            setupWebView()
        }
    }

    private fun setupWebView() {
        // After recreation the fragment manager has already restored the fragment into the
        // container, so it is reused rather than added a second time.
        val existing = supportFragmentManager.findFragmentById(R.id.classroom_web_container)
        if (existing != null) {
            contentFragment = existing
            return
        }
        val bundle = Bundle(1)
        bundle.putString("url", intent.getStringExtra("url"))
        contentFragment = WebFragment().apply {
            arguments = bundle
        }
        supportFragmentManager.beginTransaction().add(R.id.classroom_web_container, contentFragment!!).commit()
    }



    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // While a fragment is held, back is always consumed here and the WebFragment decides what
        // going back means.
        if (keyCode == KeyEvent.KEYCODE_BACK && contentFragment != null) {
            (contentFragment as? WebFragment)?.handleBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(updateFontSizeConfig(newBase))
    }

    /**
     * Returns a context whose fontScale is forced to 1.0, e.g. 1.3 becomes 1.0. On API 24 and up
     * this is a new configuration context. Below that the resources are updated in place. Any
     * exception returns the input unchanged.
     */
    private fun updateFontSizeConfig(context: Context?): Context? {
        try {
            if (context == null) {
                return context
            }
            val res = context.resources ?: return context
            val newConfig = res.configuration ?: return context

            //禁止app字体大小跟随系统字体大小调节
            if (newConfig.fontScale != 1.0f) {
                newConfig.fontScale = 1.0f
            }

            if (Build.VERSION.SDK_INT >= 24) {
                return context.createConfigurationContext(newConfig)
            }

            val metrics = resources.displayMetrics ?: return context

            resources.updateConfiguration(newConfig, metrics)
            return context

        } catch (e: Exception) {
            return context
        }

    }

    /**
     * 回到页面时确保音频处于通话模式
     */
    private fun checkMode() {
        try {
            val mode = (getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.mode
            if (mode != null && mode != AudioManager.MODE_IN_COMMUNICATION) {
                // The mode another app or call set is kept, so onDestroy restores that one
                // instead.
                previousMode = mode
                (getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.mode = AudioManager.MODE_IN_COMMUNICATION
            }
        } catch (e: Exception) {

        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Read back under the same key by initAudioMode when the activity is recreated.
        outState.putInt("previous_mode", previousMode)
        super.onSaveInstanceState(outState)
    }
}
