/*
 * Watches for screenshots while an activity is active, joins each captured image with a share
 * banner on a background thread, and shows a dialog that offers feedback upload or sharing. init
 * must run first, because it sets the helper's callback and so creates the lazy helper; start and
 * stop do nothing until then. start also needs the screenshot preference to be on. release cancels
 * a join still in progress, and uploadScreenShot replaces any earlier upload before opening the
 * feedback web page.
 */
package com.torletec.zhuozan.dadaabcstudent.common.app

import android.graphics.BitmapFactory
import com.torletec.zhuozan.dadaabcstudent.common.Constant
import com.torletec.zhuozan.dadaabcstudent.common.R
import com.torletec.zhuozan.dadaabcstudent.common.app.fragment.ScreenShotDialogFragment
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import com.torletec.zhuozan.dadaabcstudent.common.UploadApi
import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference
import com.torletec.zhuozan.dadaabcstudent.router.DaDaRouter
import com.torletec.zhuozan.framwork.helper.BitmapHelper
import com.torletec.zhuozan.framwork.helper.ScreenShotHelper
import com.torletec.zhuozan.share.CommonShareHelper
import com.torletec.zhuozan.widget.toast.toast
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.net.URLEncoder

class ScreenShotHandler(private val activity: BaseActivity) {
    private val preference = PropertyPreference(activity)
    /**
     * The delegate is kept separately so start and stop can check isInitialized() without creating
     * the helper themselves.
     */
    private val screenShotHelperDelegate = lazy { ScreenShotHelper() }
    private val screenShotHelper by screenShotHelperDelegate

    /**
     * Set only when start got past both of its checks, so stop skips the helper if it was never
     * started.
     */
    private var isStarted: Boolean = false
    private var disposable: Disposable? = null
    private var mergeDisposable: Disposable? = null

    fun init() {
        // Each new screenshot overwrites mergeDisposable, so release disposes only the most recent
        // join.
        screenShotHelper.screenShotCallback = { imagePath ->
            mergeDisposable = Observable.just(imagePath)
                    .map {
                        // Join the screenshot with the share banner shown below it
                        val screenBitmap = BitmapFactory.decodeFile(imagePath)
                        val qrCodeBitmap = BitmapFactory.decodeResource(activity.resources, R.mipmap.common_ic_screen_shot_bottom_share)
                        // Decoding and joining run on the io scheduler, and the joined bitmap
                        // reaches the dialog on the main thread.
                        BitmapHelper.getJointBitmap(screenBitmap, qrCodeBitmap, imagePath)
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { sharaBitmap ->
                                ScreenShotDialogFragment().let {
                                    // The same joined bitmap is both shown in the dialog and
                                    // passed to the share helper below.
                                    it.show(activity.supportFragmentManager)
                                    it.setScreenShotBitmap(sharaBitmap)
                                    it.autoDismiss()
                                    // Feedback uploads the file at imagePath that the screenshot
                                    // helper reported.
                                    it.feedBackClickListener = {
                                        uploadScreenShot(imagePath)
                                    }
                                    it.shareClickListener = {
                                        val commonShareHelper = CommonShareHelper(activity)
                                        commonShareHelper.shareScreenshots(CommonShareHelper.ALL_PLATFORM, sharaBitmap, "")
                                        commonShareHelper.shareCallback = { isSuccess, errorCode, platformId ->
                                            ToastHelper.showShareResult(isSuccess,platformId,R.string.common_share_success,R.string.common_share_fail)
                                        }

                                    }
                                }
                            },
                            { e -> e.printStackTrace() })
        }
    }

    fun start() {
        if (screenShotHelperDelegate.isInitialized() && preference.isScreenShotEnabled()) {
            screenShotHelper.start()
            isStarted = true
        }
    }

    fun stop() {
        if (isStarted && screenShotHelperDelegate.isInitialized()) {
            screenShotHelper.stop()
        }
    }

    /**
     * Disposes a screenshot still being joined, so no dialog is shown on a destroyed activity.
     */
    fun release() {
        mergeDisposable?.dispose()
    }

    private fun uploadScreenShot(path: String) {
        // Disposing the previous request means that a second feedback tap cancels the first, so
        // only the latest response can navigate.
        disposable?.dispose()

        activity.showLoading()
        disposable = UploadApi.lazyInstance
                .uploadScreenShot(path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    activity.hideLoading()
                    // Only code 1 navigates. Any other code, or a null code, just hides the
                    // loading indicator without a message.
                    when (response.code?.toInt()) {
                        1 -> {
                            val feedBackUrl = Constant.MAIN_DOMAIN + "mstudent/feedback"
                            // URLEncoder uses form encoding, so a url "a b" becomes
                            // feedbackImgUrl=a+b in the query.
                            val feedBackParamsUrl = "$feedBackUrl?feedbackImgUrl=" + URLEncoder.encode(response.data?.url, "UTF-8")
                            DaDaRouter.navigationToH5(activity, feedBackParamsUrl)
                        }
                    }
                }, { e ->
                    activity.hideLoading()
                    // Failures hide the loading indicator before showing the generic error toast,
                    // so the indicator is never left visible.
                    e?.printStackTrace()
                    ToastHelper.toast(R.string.common_api_error_unknown)
                })
    }
}
