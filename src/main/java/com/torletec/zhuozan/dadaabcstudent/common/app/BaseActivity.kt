/*
 * Gives the app's activities shared behaviour on top of AbsBaseActivity: a toolbar wired up from
 * the layout, a lazily built loading delegate and RxJava subscription container, a screenshot
 * handler tied to start and stop, locale wrapping of the base context, and page tracking. Tracking
 * builds AspectJ join points from static parts made once in the companion object and passes them
 * to tracker singletons. ActivityHolder is told when the activity is created and destroyed.
 */
package com.torletec.zhuozan.dadaabcstudent.common.app

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import com.torletec.zhuozan.base.activity.AbsBaseActivity
import com.torletec.zhuozan.dadaabcstudent.aop.AopHelper
import com.torletec.zhuozan.dadaabcstudent.aop.PageTrackAspect
import com.torletec.zhuozan.dadaabcstudent.common.R
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import com.torletec.zhuozan.dadaabcstudent.common.ActivityHolder
import com.torletec.zhuozan.dadaabcstudent.oral.aop.FollowReadTracker
import com.torletec.zhuozan.dadaabcstudent.oral.aop.OralTracker
import com.torletec.zhuozan.dadaabcstudent.oral.followread.FollowReadActivity
import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.FollowReadDetailsActivity
import com.torletec.zhuozan.dadaabcstudent.oral.list.OralPracticeListActivity
import com.torletec.zhuozan.dadaabcstudent.talentshow.share.EventTracker
import com.torletec.zhuozan.dadaabcstudent.talentshow.home.TalentShowHomeActivity
import com.torletec.zhuozan.dadaabcstudent.ui.activitys.ExoVideoActivity
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.DrawableLoader
import com.torletec.zhuozan.dadaabcstudent.uploadlearning.UploadLearningResultActivity
import com.torletec.zhuozan.framwork.helper.AppEnvironment
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import com.torletec.zhuozan.widget.DadaToolbar
import io.reactivex.disposables.CompositeDisposable
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.Conversions
import org.aspectj.runtime.reflect.Factory

/**
 * 项目中Activity基类
 */
open class BaseActivity : AbsBaseActivity() {
    /**
     * Lazy, so activities that never show loading never build the delegate.
     */
    private val loadingDelegateLazy = lazy { InternalLoadingDelegate() }
    /**
     * Lazy, so onDestroy can use isInitialized to dispose only a container that something actually
     * read.
     */
    private val subscriptionsDelegate = lazy { CompositeDisposable() }

    /**
     * When true, onStart skips starting the screenshot handler; call setSplash before onStart for
     * it to apply.
     */
    private var splash = false
    /**
     * Null when enableScreenShotHandler returns false, which is why every use is null-safe.
     */
    private var screenShotHandler: ScreenShotHandler? = null
    /**
     * Set by either setContentView variant; null if the layout has no R.id.dadaToolbar view.
     */
    private var toolbar: DadaToolbar? = null

    protected val subscriptions
        get() = subscriptionsDelegate.value

    protected fun getToolbar(): DadaToolbar? {
        return toolbar
    }

    /** 启动页设置 */
    protected fun setSplash(splash: Boolean) {
        this.splash = splash
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onConfigurationChanged repeats this for later changes that do not recreate the activity.
        DrawableLoader.updateConfiguration(resources.configuration)
        // Built and initialized here; onStart, onStop and onDestroy then start, stop and release
        // it.
        if (enableScreenShotHandler()) {
            screenShotHandler = ScreenShotHandler(this)
            screenShotHandler?.init()
        }
        ActivityHolder.onActivityCreated(this)
    }

    /**
     * Also makes the toolbar the action bar, shows an up arrow that finishes the activity and sets
     * the manifest label as title.
     */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        toolbar = findViewById(R.id.dadaToolbar)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar?.setNavigationOnClickListener { finish() }
        setTitle(getLabel())
    }

    /**
     * Records the toolbar reference only, with no action bar, navigation or title setup.
     */
    fun setContentViewWithoutToolbar(layoutResID: Int) {
        super.setContentView(layoutResID)
        toolbar = findViewById(R.id.dadaToolbar)
    }

    /**
     * Subclasses return false to opt a screen out of screenshot handling.
     */
    protected open fun enableScreenShotHandler() = true

    /**
     * Uses the localized label resource when labelRes is non-zero, else the plain label; returns
     * null when the component cannot be found.
     */
    private fun getLabel(): String? {
        try {
            val info = packageManager.getActivityInfo(componentName, 0)
                    ?: return null
            return if (info.labelRes != 0) getString(info.labelRes) else info.nonLocalizedLabel as String?
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Tracking runs first, so it records the attempt even when no activity resolves the intent and
     * the call returns without launching.
     */
    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        //相关埋点
        AopHelper.getInstance().trackStartActivity(Factory.makeJP(startActivityForResultJoinPoint, this, this, intent, Conversions.intObject(requestCode)))
        // 没有可处理该 Intent 的 Activity 时直接返回
        if (intent.resolveActivity(packageManager) == null) {
            return
        }
        // 跳转时不触发当前 Activity 的 onUserLeaveHint
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
        super.startActivityForResult(intent, requestCode)
    }

    override fun onStart() {
        if (!splash) {
            screenShotHandler?.start()
        }
        super.onStart()
    }

    override fun onStop() {
        screenShotHandler?.stop()
        super.onStop()
    }

    /**
     * The first matching subclass check creates the join point and later checks reuse it, so one
     * activity type matching several checks shares a single join point; cleanup follows, then
     * super.onDestroy.
     */
    override fun onDestroy() {
        //相关埋点
        var joinPoint: JoinPoint? = null

        if (this is TalentShowHomeActivity) {
            joinPoint = Factory.makeJP(onDestroyJoinPoint, this, this)
            EventTracker.getInstance().trackDestroy(joinPoint)
        }

        if (this is FollowReadActivity) {
            joinPoint = joinPoint ?: Factory.makeJP(onDestroyJoinPoint, this, this)
            FollowReadTracker.getInstance().onFollowReadDestroy(joinPoint)
        }

        if (this is FollowReadDetailsActivity) {
            joinPoint = joinPoint ?: Factory.makeJP(onDestroyJoinPoint, this, this)
            FollowReadTracker.getInstance().onFollowReadDetailsDestroy(joinPoint)
        }

        if (this is ExoVideoActivity) {
            joinPoint = joinPoint ?: Factory.makeJP(onDestroyJoinPoint, this, this)
            PageTrackAspect.getInstance().onExoVideoDestroy(joinPoint)
            // ExoVideoActivity reports both its destroy and its finish from here.
            PageTrackAspect.getInstance().onExoVideoFinish(joinPoint)
        }

        if (this is UploadLearningResultActivity) {
            joinPoint = joinPoint ?: Factory.makeJP(onDestroyJoinPoint, this, this)
            PageTrackAspect.getInstance().onUploadResultDestroy(joinPoint)
        }

        if (this is OralPracticeListActivity) {
            OralTracker.getInstance().onOralListDestroy(joinPoint ?: Factory.makeJP(onDestroyJoinPoint, this, this))
        }

        if (subscriptionsDelegate.isInitialized()) {
            subscriptions.dispose()
        }
        // ActivityHolder is updated before the base class runs its own destroy.
        screenShotHandler?.release()
        ActivityHolder.onActivityDestroyed(this)
        super.onDestroy()
    }

    /**
     * Hides the keyboard while the focused view still exists, before the activity goes away.
     */
    override fun finish() {
        hideSoftInput()
        super.finish()
    }

    /**
     * Refresh and placeholder hooks do nothing here; subclasses override the ones they use.
     */
    override fun setRefresh(active: Boolean) {}

    override fun showLoading(msg: String?) {
        getLoadingDelegate().showLoading(this, msg)
    }

    override fun hideLoading() {
        getLoadingDelegate().hideLoading()
    }

    override fun showError() {}

    override fun showEmpty() {}

    override fun hidePlaceholder() {}

    /**
     * Only RpcHttpException errors reach the user as a toast; others are printed, and null is
     * ignored.
     */
    override fun toastError(error: Throwable?) {
        if (error is RpcHttpException) {
            ToastHelper.toastError(error)
        } else {
            error?.printStackTrace()
        }
    }

    /**
     * Resources then resolve in the locale from AppEnvironment; a null base or null locale passes
     * through unchanged.
     */
    override fun attachBaseContext(base: Context?) {
        var context: Context? = base
        if (context != null) {
            val locale = AppEnvironment.getLocale()
            if (locale != null) {
                context = AppEnvironment.wrapContext(context, locale)
            }
        }
        super.attachBaseContext(context)
    }

    private fun getLoadingDelegate() = loadingDelegateLazy.value

    /**
     * Does nothing when no view has focus, since the window token comes from the focused view.
     */
    protected fun hideSoftInput() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        val view = currentFocus
        if (view != null) {
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        DrawableLoader.updateConfiguration(newConfig)
    }

    /**
     * Static join point parts for startActivityForResult and onDestroy; each call combines one
     * with its own arguments through Factory.makeJP.
     */
    companion object {
        //相关埋点
        private lateinit var startActivityForResultJoinPoint: JoinPoint.StaticPart
        private lateinit var onDestroyJoinPoint: JoinPoint.StaticPart

        /**
         * Runs when the companion is initialized, before an instance reads the lateinit parts in
         * startActivityForResult or onDestroy.
         */
        init {
            initPointcuts()
        }

        @JvmStatic
        private fun initPointcuts() {
            // The file name and class given here are what the resulting join points report.
            val factory = Factory("BaseActivity.kt", BaseActivity::class.java)

            startActivityForResultJoinPoint = factory.makeSJP(
                    "method-execution",
                    factory.makeMethodSig(
                            "1",
                            "startActivityForResult",
                            "com.torletec.zhuozan.dadaabcstudent.common.app.BaseActivity",
                            "android.content.Intent:int",
                            "intent:requestCode",
                            "",
                            "void"
                    ),
                    0
            )

            onDestroyJoinPoint = factory.makeSJP(
                    "method-execution",
                    factory.makeMethodSig(
                            "4",
                            "onDestroy",
                            "com.torletec.zhuozan.dadaabcstudent.common.app.BaseActivity",
                            "",
                            "",
                            "",
                            "void"
                    ),
                    100
            )
        }
    }
}
