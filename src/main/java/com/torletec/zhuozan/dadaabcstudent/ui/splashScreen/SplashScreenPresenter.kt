/*
 * Fetches splash-screen data on the IO scheduler and delivers each result to the view on the main
 * thread. downSplashData loads the moving icon into changeIcon, and getMovingIcon loads advert
 * data into saveAd. Each disposable joins the base class's subscriptions. Failures go to
 * NetworkErrorConsumer subclasses that only print the exception. Both view and apiService must be
 * assigned before either method runs, or lateinit access throws.
 */
package com.torletec.zhuozan.dadaabcstudent.ui.splashScreen

import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.app.BasePresenterImpl
import com.torletec.zhuozan.dadaabcstudent.common.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class SplashScreenPresenter(view: SplashScreenContract.View) : BasePresenterImpl(view), SplashScreenContract.Presenter {

    // Assigned separately; the constructor argument only goes to the base presenter.
    lateinit var view: SplashScreenContract.View

    /**
     * Must be set from outside before either fetch runs. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var apiService: ApiService

    override fun downSplashData() {
        val disposable1  = apiService.getMovingIcon()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
               .subscribe({
                   view.changeIcon(it)
               },IconErrorConsumer())
        // Added to subscriptions so this request can be cancelled along with the presenter's other
        // ones.
        disposable1.addTo(subscriptions)
    }

    override fun getMovingIcon() {
        val disposable1 = apiService.getAdvertData(1, 4)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.saveAd(it)
                },SplashFoundationErrorConsumer())
        disposable1.addTo(subscriptions)
    }

    /**
     * Public, unlike IconErrorConsumer. It prints the stack trace of an RPC failure and does
     * nothing when the exception is null.
     */
    class SplashFoundationErrorConsumer : NetworkErrorConsumer() {
        override fun handleFail(e: RpcHttpException?) {
            e?.printStackTrace()
        }
    }

    private class IconErrorConsumer : NetworkErrorConsumer() {
        override fun handleFail(e: RpcHttpException?) {
            e?.printStackTrace()
        }
    }
}
