/*
 * Provides a base activity that subclasses extend for shared toolbar setup, screenshot sharing and
 * feedback, guarded activity starts, keyboard hiding on finish and Rx subscription cleanup. A
 * ScreenShotHelper is created in onCreate, started in onStart and stopped in onStop. Each
 * screenshot it reports is merged with a banner image and shown in a dialog, from which it can be
 * shared or uploaded as feedback. Both Rx chains in this class are added to one
 * CompositeDisposable, which onDestroy disposes. Starts, toolbar clicks, errors and two kinds of
 * destroy are handed to tracker singletons as AspectJ join points, built from static descriptors
 * that the companion object fills in once.
 */
package com.torletec.zhuozan.dadaabcstudent

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import android.view.inputmethod.InputMethodManager
import com.torletec.zhuozan.dadaabcstudent.aspect.ActivityLifecycleTracker
import com.torletec.zhuozan.dadaabcstudent.aspect.ActivityStartTracker
import com.torletec.zhuozan.dadaabcstudent.aspect.CrashReporter
import com.torletec.zhuozan.dadaabcstudent.common.ApiConfig
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import com.torletec.zhuozan.dadaabcstudent.datelentshow.home.HomeActivity
import com.torletec.zhuozan.dadaabcstudent.provider.remote.UploadApi
import com.torletec.zhuozan.dadaabcstudent.ui.activitys.ExoVideoActivity
import com.torletec.zhuozan.dadaabcstudent.utils.DialogFactory
import com.torletec.zhuozan.dadaabcstudent.utils.FileSizeUtils
import com.torletec.zhuozan.dadaabcstudent.utils.ScreenShotHelper
import com.torletec.zhuozan.dadaabcstudent.utils.SchedulerProvider
import com.torletec.zhuozan.share.ShareDialog
import com.torletec.zhuozan.widget.DadaToolbar
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import java.net.URLEncoder
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.Conversions
import org.aspectj.runtime.reflect.Factory

@SuppressLint("Registered")
open class BaseActivity : AppCompatActivity() {

    /**
     * The same dialog instance is shown for every upload and is dismissed on both success and
     * error.
     */
    private val loadProgressDialog by lazy { DialogFactory.loadDialog() }//Use lazy initialization
    /**
     * Once this is disposed in onDestroy, RxJava's CompositeDisposable disposes any disposable
     * added to it later at once.
     */
    protected var subscriptions = CompositeDisposable()
    /**
     * Stays null when the layout has no R.id.toolbar view, and every use in this class goes
     * through safe calls.
     */
    protected var toolbar: DadaToolbar? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Creates the helper and its listener here, while onStart and onStop decide when it
        // listens.
        setupScreenshot()
    }

    override fun setContentView(@LayoutRes layoutResID: Int) {
        super.setContentView(layoutResID)
        // Looked up after inflation so the view exists; a layout without it leaves toolbar null.
        toolbar = findViewById(R.id.toolbar)
        setupToolbar()
    }

    /**
     * Does the same lookup as setContentView but skips setupToolbar, so the view is neither
     * installed as the action bar nor given the back-navigation handler.
     */
    fun setContentViewWithoutToolbar(@LayoutRes layoutResID: Int){
        super.setContentView(layoutResID)
        toolbar = findViewById(R.id.toolbar)
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The handler finishes the activity and then reports the click. The report sits in
        // finally, so it still runs if finish throws.
        toolbar?.setNavigationOnClickListener {
            val point = Factory.makeJP(navigationClickJoinPoint, this, this, it)
            try {
                finish()
            } finally {
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point)
            }
        }
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        // Every request is tracked, including ones the resolve check below drops.
        ActivityStartTracker.instance().track(Factory.makeJP(startActivityJoinPoint, this, this, intent, Conversions.intObject(requestCode)))
        // Intents that no installed activity can handle are skipped rather than started, so the
        // caller gets neither a result nor an exception.
        if (intent.resolveActivity(packageManager) != null) {
            // FLAG_ACTIVITY_NO_USER_ACTION stops onUserLeaveHint from firing on this activity for
            // this launch.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
            super.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Error handler for the screenshot chain. Only Exception subclasses reach CrashReporter, while
     * every Throwable, Errors included, has its stack trace printed. The join point's this and
     * target are this object, not the activity.
     */
    private object ErrorLogger: Consumer<Throwable> {
        override fun accept(e: Throwable) {
            e.let {
                if (it is Exception) {
                    CrashReporter.instance().report(Factory.makeJP(acceptJoinPoint, this, this, it), it)
                }
                it.printStackTrace()
            }
        }
    }

    private var screenShotHelper: ScreenShotHelper? = null

    private fun setupScreenshot() {
        screenShotHelper = ScreenShotHelper().apply {
            // Each reported image path starts its own chain, which is added to subscriptions, so
            // several screenshots can be in progress at the same time.
            setOnScreenShotListener { imagePath ->
                Observable.just(imagePath)
                        .map {
                            //把截屏和背景合图
                            val sourceBmp = BitmapFactory.decodeFile(imagePath)
                            // The banner bitmap is decoded again for every screenshot.
                            val bgBmp = BitmapFactory.decodeResource(resources, R.mipmap.ic_screen_shot_bottom_share)
                            // The merged bitmap is what the dialog shows and what gets shared.
                            FileSizeUtils.mergeBitmaps(sourceBmp, bgBmp, imagePath)
                        }
                        .compose(SchedulerProvider.transformer())
                        .subscribe({ sharaBitmap ->

                            //开始截屏分享和反馈对话框
                            DialogFactory.screenShotDialog().apply {
                                show(supportFragmentManager)
                                setScreenShotBitmap(sharaBitmap)
                                autoDismiss()

                                setFeedBackClickListener {
                                    // Feedback uploads whatever file is at imagePath at the time
                                    // of the click.
                                    uploadScreenShot(imagePath)
                                }

                                setShareClickListener {
                                    ShareDialog(this@BaseActivity).apply {
                                        share(ShareDialog.platforms(), sharaBitmap)
                                        // Only the success flag and the platform feed the toast;
                                        // the middle argument is ignored.
                                        setShareResultListener { success, _, platform ->
                                            ToastHelper.showShareResult(success, platform, R.string.common_share_success, R.string.common_share_fail)
                                        }
                                    }
                                }
                            }
                        }, ErrorLogger::accept)
                        .addTo(subscriptions)
            }
        }
    }

    companion object {
        @JvmStatic
        private lateinit var startActivityJoinPoint: JoinPoint.StaticPart
        @JvmStatic
        private lateinit var onDestroyJoinPoint: JoinPoint.StaticPart
        @JvmStatic
        private lateinit var navigationClickJoinPoint: JoinPoint.StaticPart
        @JvmStatic
        private lateinit var acceptJoinPoint: JoinPoint.StaticPart
        @JvmStatic
        private lateinit var uploadErrorJoinPoint: JoinPoint.StaticPart

        /**
         * Builds one static descriptor per tracked method, each naming the method, its declaring
         * class, parameter types and names, and return type. At every call site, Factory.makeJP
         * pairs a descriptor with a fresh runtime join point.
         */
        @JvmStatic
        private fun initJoinPoints() {
            val factory = Factory("BaseActivity.kt", BaseActivity::class.java)

            startActivityJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig
            ("1", "startActivityForResult", "com.torletec.zhuozan.dadaabcstudent.BaseActivity", "android.content.Intent:int", "intent:requestCode", "", "void"), 0)

            // Shared by both destroy trackers in onDestroy.
            onDestroyJoinPoint = factory.makeSJP("method-execution",
                    factory.makeMethodSig("4", "onDestroy", "com.torletec.zhuozan.dadaabcstudent.BaseActivity",
                            "", "", "", "void"), 148)

            navigationClickJoinPoint = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "onClick", "com.torletec.zhuozan.dadaabcstudent.BaseActivity\$setupToolbar\$1", "android.view.View", "v", "", "void"), 57)

            acceptJoinPoint = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "accept", "com.torletec.zhuozan.dadaabcstudent.BaseActivity\$setupScreenshot\$1\$3", "java.lang.Throwable", "e", "", "void"), 111)

            uploadErrorJoinPoint = factory.makeSJP("method-execution",
                    factory.makeMethodSig("11", "accept", "com.torletec.zhuozan.dadaabcstudent.BaseActivity\$uploadScreenShot\$2", "java.lang.Throwable", "e", "", "void"), 130)
        }

        /**
         * Runs once when the companion is initialized; reading a lateinit descriptor before this
         * would throw UninitializedPropertyAccessException.
         */
        init {
            initJoinPoints()
        }
    }

    /**
     * Called only from the feedback click of the screenshot dialog.
     */
    private fun uploadScreenShot(path: String) {
        loadProgressDialog.show(supportFragmentManager)
        UploadApi.fileService.upload(path)
                .compose(SchedulerProvider.transformer())
                .subscribe({
                    loadProgressDialog.dismiss()
                    // Only a response code of 1 counts as success; any other code closes the
                    // dialog with no message. URLEncoder keeps the returned url as a single query
                    // value, so a url of a b&c is sent as a+b%26c.
                    if (1 == it.code) {
                        val url = "${ApiConfig.baseUrl}mstudent/feedback?feedbackImgUrl=${URLEncoder.encode(it.data?.url, "UTF-8")}"
                        SessionManager.open(url)
                    }
                }, {
                    // Same reporting rule as ErrorLogger, but here the lambda's this is the
                    // activity, so the activity becomes the join point's this and target.
                    if (it is Exception) {
                        CrashReporter.instance().report(Factory.makeJP(uploadErrorJoinPoint, this, this, it), it)
                    }

                    loadProgressDialog.dismiss()
                    it?.printStackTrace()
                    // A generic error toast follows once the dialog is closed.
                    ToastHelper.toast(R.string.api_error_unknown)
                })
                .addTo(subscriptions)
    }

    override fun onStart() {
        // The helper listens only between onStart and onStop, so screenshots taken while the
        // activity is stopped are not handled here.
        screenShotHelper?.start()
        super.onStart()
    }

    override fun onStop() {
        screenShotHelper?.stop()
        super.onStop()
    }

    override fun onDestroy() {
        // The type checks run against the concrete subclass, so only ExoVideoActivity and
        // HomeActivity destroys are tracked, and this happens before subscriptions are disposed.
        if (this is ExoVideoActivity) {
            ActivityLifecycleTracker.instance().trackExoVideoDestroy(Factory.makeJP(onDestroyJoinPoint, this, this))
        }
        if (this is HomeActivity) {
            ActivityLifecycleTracker.instance().trackHomeDestroy(Factory.makeJP(onDestroyJoinPoint, this, this))
        }
        // Pending uploads and screenshot merges are disposed here, so their callbacks never run
        // after destroy.
        subscriptions.dispose()
        super.onDestroy()
    }

    override fun finish() {
        // Runs before super.finish, while the focused view still has a window token to hide the
        // keyboard from.
        hideSoftInput()
        super.finish()
    }

    /**
     * Does nothing when no view has focus; HIDE_NOT_ALWAYS leaves a keyboard that was opened with
     * SHOW_FORCED on screen.
     */
    protected fun hideSoftInput() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        currentFocus?.let {
            (imm.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS))
        }
    }

}
