/*
 * Runs the app's launch screen, deciding when third-party SDKs start and which screen comes next.
 * onCreate closes at once unless this is the task root, then hides the system bars and wires the
 * login, register and skip buttons. The SDK setup and initDate run right away for a returning
 * user, or only after the privacy dialog's callback for a new one. initDate asks the presenter for
 * the moving icon and splash data, whose callbacks change the icon and cache an ad, and shows any
 * cached ad that is in its time window. Logged-in users move on after five seconds or on skip; the
 * AtomicBoolean lets only the first trigger open the next screen.
 */
package com.torletec.zhuozan.dadaabcstudent.ui.splashScreen

import android.annotation.TargetApi
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.torletec.zhuozan.base.di.Injectable
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.account.accountlogin.LoginActivity
import com.torletec.zhuozan.dadaabcstudent.account.accountlogin.PwdLoginActivity
import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseActivity
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.common.sensorsData.SensorsDataHelper
import com.torletec.zhuozan.dadaabcstudent.common.support.PlatformSupport
import com.torletec.zhuozan.dadaabcstudent.common.utils.ProcessUtils
import com.torletec.zhuozan.dadaabcstudent.common.utils.WxLoginHelper
import com.torletec.zhuozan.dadaabcstudent.utils.MovingIconHelper
import com.torletec.zhuozan.dadaabcstudent.main.MainActivity
import com.torletec.zhuozan.dadaabcstudent.model.Icon
import com.torletec.zhuozan.dadaabcstudent.model.SplashFoundation
import com.torletec.zhuozan.dadaabcstudent.monitor.MonitorService
import com.torletec.zhuozan.dadaabcstudent.pay.PayHelper
import com.torletec.zhuozan.dadaabcstudent.provider.local.CacheManager
import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference
import com.torletec.zhuozan.dadaabcstudent.push.PushHelper
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.PrivacyPolicyDialog
import com.torletec.zhuozan.dadaabcstudent.userguide.UserGuideActivity
import com.torletec.zhuozan.dadaabcstudent.userguide.UserImageGuideActivity
import com.torletec.zhuozan.dadaabcstudent.web.bearer.WebBearerActivity
import com.torletec.zhuozan.framwork.InitContentProvider
import com.torletec.zhuozan.framwork.helper.AppEnvironment
import com.torletec.zhuozan.framwork.helper.CommonHelper
import com.torletec.zhuozan.framwork.helper.SystemHelper
import com.torletec.zhuozan.framwork.image.BitmapLoadCallback
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.widget.DensityUtils
import com.torletec.zhuozan.framwork.util.setVisible
import com.torletec.zhuozan.framwork.util.setVisibleOrInvisible
import com.torletec.zhuozan.framwork.utils.UserAgentUtil
import com.torletec.zhuozan.framwork.widget.envbutton.EnvConfigHelper
import com.torletec.zhuozan.framwork.widget.envbutton.EnvType
import com.facebook.stetho.Stetho
import com.m7.imkfsdk.utils.FaceConversionUtil
import com.tencent.bugly.crashreport.CrashReport
import com.cytato.liveclass.manager.LiveClassManager
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

/**
 * Implements the presenter's View contract; the presenter answers the requests started in initDate
 * through changeIcon and saveAd.
 */
class SplashScreenActivity : BaseActivity(), Injectable, SplashScreenContract.View {

    /**
     * Used by initDate and onDestroy, so injection must have happened before either runs.
     */
    @Inject
    lateinit var presenter: SplashScreenPresenter

    /**
     * Holds the five-second auto-advance timer; finish and onDestroy dispose it so it cannot fire
     * after the screen is gone.
     */
    private var disposable: Disposable? = null

    private val preference = PropertyPreference(this)

    /**
     * Starts false and is set by the first navigationToNext call only, so the timer and the skip
     * click cannot both open the next screen.
     */
    private val hasNavigationToNext = AtomicBoolean()

    private fun startMonitor() {
        val intent = Intent()
        intent.setClass(this@SplashScreenActivity, MonitorService::class.java)
        startService(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it applies to the window being created.
        setTheme(R.style.splashTheme)
        super.onCreate(savedInstanceState)

        // When the activity was started into a task that already has a root, the splash closes
        // instead of running its setup again.
        if (!isTaskRoot) {
            finish()
            return
        }

        hideBottomUiMenu()
        setContentView(R.layout.activity_splash_screen)

        initView()

        val env = EnvConfigHelper(CommonHelper.context).getEnvType()
        if (env != EnvType.PRODUCTION) {
            // Only non-production environments start the monitor service.
            startMonitor()
        }

        // This finish does not return early, so the remaining setup below still runs.
        broughtToFront()

        preference.setSplashShown(true)

        // Skip goes through navigationToNext, so it shares the once-only guard with the timer.
        findViewById<AppCompatTextView>(R.id.splashSkipText)!!.setOnClickListener {
            navigationToNext()
        }

        // Kept last because it may start initDate, which uses the views set up above.
        showAppPrivacyPolicy()

    }

    override fun onStart() {
        setSplash(true)
        super.onStart()
    }


    private fun showAppPrivacyPolicy() {
        // Any one of login, an earlier privacy agreement or an earlier guide makes setup run now;
        // both branches run the same sequence and must be changed together.
        if (AccountManager.isLogin() || preference.isPrivacyAgreed() || preference.isGuideShown()) {
            initDate()

            PushHelper.init(application)

            FaceConversionUtil.getInstace().getFileText(application)

            CrashReport.initCrashReport(application)

            LiveClassManager.getInstance().initSDK(application)

            SensorsDataHelper.initSensorsData(application)

            initSdkAndLibs()
        } else {
            // Until this block runs, no SDK is started, no ad is loaded and the login and register
            // buttons stay hidden.
            val dialog = PrivacyPolicyDialog.create {
                initDate()

                PushHelper.init(application)

                FaceConversionUtil.getInstace().getFileText(application)

                CrashReport.initCrashReport(application)

                LiveClassManager.getInstance().initSDK(application)

                SensorsDataHelper.initSensorsData(application)

                initSdkAndLibs()
            }
            dialog.show(supportFragmentManager)
        }
    }

    private fun initSdkAndLibs() {
        PlatformSupport.hook(application)

        val channel = AppEnvironment.getChannel()
        // With a channel present, the shared CommonHelper context is replaced by the one resolved
        // for that channel.
        if (channel != null) {
            CommonHelper.context = AppEnvironment.resolveChannel(this, channel)
        }

        PayHelper.init(this)

        // init WeChat
        WxLoginHelper.initHelper(applicationContext)

        // Debug builds only: Stetho plus StrictMode policies that log violations without crashing.
        if (InitContentProvider.isDebug) {
            Stetho.initializeWithDefaults(this)
            StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build())
            StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build())
        }

        // Set suffix only in multi-process environment.
        // If only in main process, we should not set any suffix.
        if (!ProcessUtils.isMainProcess(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The pid makes the suffix differ for each process; the API P check is there because
            // this WebView call exists only from API 28.
            WebView.setDataDirectorySuffix("suffix_" + android.os.Process.myPid())
        }

        UserAgentUtil.initUserAgent(this)
    }

    private fun initView() {
        // Login opens PwdLoginActivity and register opens LoginActivity, each tagged with its
        // entrance name.
        findViewById<TextView>(R.id.btnLogin)!!.setOnClickListener {
            loginRegisterClick(PwdLoginActivity::class.java, "开机屏幕-登录")
        }

        findViewById<TextView>(R.id.btnRegister)!!.setOnClickListener {
            loginRegisterClick(LoginActivity::class.java, "开机屏幕-注册")
        }
    }

    private fun loginRegisterClick(clazz: Class<*>, entranceName: String) {
        // The next screen is started first so it sits beneath the login screen; leaving login
        // lands there, since the splash itself is finished.
        startActivities(arrayOf(getNextIntent(), Intent(this, clazz).putExtra("entrance_name_key", entranceName)))
        finish()
    }


    private fun broughtToFront() {
        if ((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish()
        }
    }

    private fun initDate() {
        presenter.getMovingIcon()
        presenter.downSplashData()
        showAd()
        CacheManager.instance.updatePreferenceVersion(370)
    }

    private fun showAd() {
        if (AccountManager.isLogin()) {
            // Only logged-in users get the timer; others stay until they press a button or skip.
            disposable = Observable.timer(5, TimeUnit.SECONDS).subscribe { navigationToNext() }
        }

        // Stays empty unless a cached ad is active right now.
        var realUrl = ""
        CacheManager.instance.loadSplashAdCache()?.let { ad ->
            val now = System.currentTimeMillis() / 1000
            if (now in ad.startTime..ad.endTime) {
                realUrl = ad.imageUrl.realH5Url()
                // Only eventType 1 makes the ad clickable; other types are display-only.
                if (ad.eventType == 1) {
                    // This click bypasses navigationToNext: makeRestartActivityTask clears the
                    // task with MainActivity at its root, then WebBearerActivity opens on top with
                    // the ad's navigationUrl.
                    findViewById<AppCompatImageView>(R.id.splashAdImg)!!.setOnClickListener {
                        // pop to main
                        startActivities(arrayOf(Intent.makeRestartActivityTask(ComponentName(this, MainActivity::class.java)),
                            Intent(this, WebBearerActivity::class.java).apply {
                                putExtra("url", ad.navigationUrl)
                            }))

                        // finish SplashScreenActivity
                        finish()
                    }
                }
            }
        }

        // A failed load and a null bitmap both fall back to the default image, and every path
        // calls updateLoginRegisterView.
        ImageLoader.loadBitmapWithCallback(this, realUrl, object : BitmapLoadCallback {
            override fun onLoadFailed(url: String?) {
                findViewById<AppCompatImageView>(R.id.splashAdImg)!!.setImageResource(R.mipmap.ic_splash_default_ad)

                updateLoginRegisterView()
            }

            override fun onLoaded(bitmap: Bitmap?) {
                if (bitmap == null) {
                    findViewById<AppCompatImageView>(R.id.splashAdImg)!!.setImageResource(R.mipmap.ic_splash_default_ad)
                    updateLoginRegisterView()
                    return
                }
                findViewById<AppCompatImageView>(R.id.splashAdImg)!!.setImageBitmap(bitmap)
                updateLoginRegisterView()

            }
        })
    }

    private fun updateLoginRegisterView() {

        // Logged-in users never see the login and register buttons.
        if (AccountManager.isLogin()) {
            return
        }

        val splashAdImg = findViewById<AppCompatImageView>(R.id.splashAdImg)!!
        // Waits for layout so the image height is measured; the listener removes itself, so it
        // runs once.
        splashAdImg.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                findViewById<AppCompatImageView>(R.id.splashAdImg)!!.viewTreeObserver.removeOnGlobalLayoutListener(this)

                val windowHeight = findViewById<AppCompatImageView>(R.id.splashAdImg)!!.height

                val screenHeight = getScreenHeight()
                val requiredSpaceH = DensityUtils.dp2px(this@SplashScreenActivity, 46)

                // With a 138 px required gap: screen 2000 and image 1900 leave 100 < 138, so the
                // margin is 20dp; with an image of 1600 the margin is (400 - 138) / 2 = 131.
                val bottomMargin = if ((screenHeight - windowHeight) < requiredSpaceH) {
                    DensityUtils.dp2px(this@SplashScreenActivity, 20)
                } else {
                    (screenHeight - windowHeight - requiredSpaceH) / 2
                }

                (findViewById<TextView>(R.id.btnRegister)!!.layoutParams as ConstraintLayout.LayoutParams)
                    .run {
                        this.bottomMargin = bottomMargin
                        findViewById<TextView>(R.id.btnRegister)!!.layoutParams = this
                    }


                // show views
                findViewById<AppCompatImageView>(R.id.splashLogo)!!.setVisible(true)
                findViewById<TextView>(R.id.btnLogin)!!.setVisibleOrInvisible(true)
                findViewById<TextView>(R.id.btnRegister)!!.setVisibleOrInvisible(true)
            }
        })
    }

    override fun changeIcon(icon: Icon) {
        MovingIconHelper.changeMovingIcon(icon.icon)
    }

    override fun saveAd(model: SplashFoundation) {
        // Only the first ad is cached; showAd reads that cache, so a saved ad appears on a later
        // showAd call.
        if (model.adList.isNotEmpty()) {
            CacheManager.instance.saveSplashAdCache(model.adList[0])
        }
    }

    private fun getNextIntent(): Intent {
        // A user who has agreed to privacy goes to MainActivity; everyone else gets one of the two
        // guide screens.
        return if (preference.isPrivacyAgreed()) {
            Intent(this, MainActivity::class.java)
        } else {
            if (checkOsTypeAndVersion()) {
                Intent(this, UserImageGuideActivity::class.java)
            } else {
                Intent(this, UserGuideActivity::class.java)
            }
        }
    }

    private fun getScreenHeight(): Int {
        val point = Point()
        windowManager.defaultDisplay.getRealSize(point)
        // Uses the larger of the physical display height and the content view height, so hidden
        // system bars still count.
        return Math.max(point.y, findViewById<View>(android.R.id.content)!!.height)
    }

    private fun navigationToNext() {
        // compareAndSet returns true for the first caller only; later calls do nothing.
        val hasNavigationToNext = hasNavigationToNext.compareAndSet(false, true)
        if (hasNavigationToNext) {
            startActivity(getNextIntent())
            finish()
        }
    }

    private fun checkOsTypeAndVersion(): Boolean {
        try {
            // True only below API 23 on one specific OS type; any exception from the lookup yields
            // false.
            return Build.VERSION.SDK_INT < 23 && SystemHelper.getOsType() == "VIVO"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun finish() {
        super.finish()
        // The timer is also disposed here, because finish can come well before onDestroy.
        disposable?.dispose()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
        // Ends the presenter's pending requests so they do not call back into a destroyed view.
        presenter.unSubscribe()
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private fun hideBottomUiMenu() {
        //隐藏底部虚拟按键
        val decorView = window.decorView
        // Hides the navigation and status bars; immersive sticky lets a swipe show them briefly,
        // then they hide again.
        val uiOptions = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_FULLSCREEN
            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        decorView.systemUiVisibility = uiOptions

        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
    }

    override fun enableScreenShotHandler() = false

}
