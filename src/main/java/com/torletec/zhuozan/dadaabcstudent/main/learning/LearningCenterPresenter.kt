/*
 * Loads learning-center data through ApiService and reports each stage to the view. Loading is
 * shown on subscribe. Content is shown on success, and an error state on RPC failure. The last
 * request is held in one Disposable so it can be cancelled.
 */
package com.torletec.zhuozan.dadaabcstudent.main.learning

import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.dadaabcstudent.model.LearningCenterModel
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class LearningCenterPresenter(private val view: LearningCenterContract.View, private val apiService: ApiService) :
        LearningCenterContract.Presenter {

    private var disposable: Disposable? = null

    override fun fetchData() {

        // Cancels any request still in flight, so repeated fetches never deliver two results to
        // the view.
        disposable?.dispose()
        // The network work runs on the io scheduler, and the callbacks are delivered on the main
        // thread so they can touch views.
        disposable = apiService.requestLearningCenterData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe{view.showLoading()}
                .subscribe({data: LearningCenterModel ->
                    view.hideLoading()
                    view.hidePlaceholder()
                    view.showLearningCenter(data)
                }, object : NetworkErrorConsumer() {
                    // Only the RpcHttpException path is overridden here. The loading indicator is
                    // hidden before the error is shown.
                    override fun handleFail(e: RpcHttpException) {
                        view.hideLoading()
                        view.showError()
                    }
                })

    }

    /**
     * Cancels the pending request. Disposing one that has already finished or been disposed has no
     * effect.
     */
    override fun unSubscribe() {
        disposable?.dispose()
    }
}
