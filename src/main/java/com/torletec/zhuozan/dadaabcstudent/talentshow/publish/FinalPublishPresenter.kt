/*
 * Runs the publish network calls on the IO scheduler and delivers results on the Android main
 * thread. publishCover turns on the loading indicator and uploads the local cover image. On
 * success it leaves the indicator showing and hands the Upload to the view. publishVideo hides the
 * indicator on both its success and error paths. Each subscription is added to the inherited
 * subscriptions container.
 */
package com.torletec.zhuozan.dadaabcstudent.talentshow.publish

import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.UploadApi
import com.torletec.zhuozan.dadaabcstudent.common.app.BasePresenterImpl
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import com.torletec.zhuozan.dadaabcstudent.common.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.dadaabcstudent.talentshow.R
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import com.torletec.zhuozan.widget.toast.toast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class FinalPublishPresenter @Inject constructor(val view: FinalPublishContract.View) :
        BasePresenterImpl(view), FinalPublishContract.Presenter {

    override fun publishVideo(videoId: String, coverUrl: String) {
        ApiService.shareVideo(videoId, coverUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.hideLoading()
                    // Passes the response's result flag straight to the view.
                    view.showPublishResult(it.result)
                }, object : NetworkErrorConsumer() {
                    // The exception may be null, which is why the calls below use safe-call
                    // operators.
                    override fun handleFail(e: RpcHttpException?) {
                        view.hideLoading()
                        view.toastError(e)
                        e?.printStackTrace()
                    }
                }).addTo(subscriptions)
    }

    override fun publishCover(coverLocalPath: String) {
        view.showLoading()
        UploadApi.instance.uploadScreenShot(coverLocalPath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Loading is deliberately left on here; only publishVideo's callbacks or the
                    // error branch below hide it.
                    view.publishCoverResult(it)
                }, {
                    view.hideLoading()
                    it.printStackTrace()
                    ToastHelper.toast(R.string.common_api_error_unknown)
                }).addTo(subscriptions)
    }

}
