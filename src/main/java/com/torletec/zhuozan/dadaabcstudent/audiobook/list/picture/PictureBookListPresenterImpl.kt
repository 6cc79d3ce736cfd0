/*
 * Drives the picture-book list with three RxJava requests that run on the io scheduler, deliver on
 * the main thread and are each kept in subscriptions. loadData fetches the recent list and, only
 * once that succeeds, chains loadMore(1) for the older books. The loading indicator therefore
 * stays up until the second answer or a failure.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.list.picture

import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.app.BasePresenterImpl
import com.torletec.zhuozan.dadaabcstudent.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class PictureBookListPresenterImpl(view: PictureBookListContract.View) : BasePresenterImpl(view), PictureBookListContract.Presenter {

    /**
     * Both are lateinit and set from outside before any call; reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var view: PictureBookListContract.View
    lateinit var apiService: ApiService

    override fun loadData() {
        view.showLoading()
        apiService.getRecentAudioBookList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.showRecentList(it)
                    // The first older page is requested here rather than by the view, which is why
                    // the activity's loadData only resets its counter.
                    loadMore(1)
                }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException?) {
                        view.hideLoading()
                        view.toastError(e)
                        view.showError()
                    }
                }).addTo(subscriptions)
    }

    override fun loadMore(pageNumber: Int) {
        apiService.getLongerAgoAudioBookList(pageNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // hideLoading here closes the indicator that loadData opened.
                    view.hideLoading()
                    view.showLongerAgoList(it)
                }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException?) {
                        view.hideLoading()
                        view.toastError(e)
                        view.showError()
                    }
                }).addTo(subscriptions)
    }

    override fun loadRecommendList() {
        apiService.getAudioBookPictureRecommendList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // An empty list is passed as null, so the view has a single case for nothing
                    // to show, the same as a failed request.
                    view.showRecommendList(if (it.list.isEmpty()) null else it.list)
                }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException?) {
                        view.showRecommendList(null)
                    }
                }).addTo(subscriptions)
    }
}
