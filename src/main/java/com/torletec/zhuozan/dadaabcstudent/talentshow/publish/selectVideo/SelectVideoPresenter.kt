/*
 * Fetches the video list from ApiService.getMyRecordingVideo on the IO scheduler and passes it to
 * the view on the main thread. Both the success and failure paths hide loading, but this presenter
 * never calls showLoading itself.
 */
package com.torletec.zhuozan.dadaabcstudent.talentshow.publish.selectVideo

import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.app.BasePresenterImpl
import com.torletec.zhuozan.dadaabcstudent.common.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class SelectVideoPresenter(val view: SelectVideoContract.View) :
        BasePresenterImpl(view), SelectVideoContract.Presenter {

    override fun getVideoListData() {
        ApiService.getMyRecordingVideo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.hideLoading()
                    view.showListData(it)
                }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException?) {
                        view.hideLoading()
                        // When the exception is null, showErrorView receives null instead of a
                        // message.
                        view.showErrorView(e?.errorMessage)
                        e?.printStackTrace()
                    }

                }).addTo(subscriptions)
    }


}
