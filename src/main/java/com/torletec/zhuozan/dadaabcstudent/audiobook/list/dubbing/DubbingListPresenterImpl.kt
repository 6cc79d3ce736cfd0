/*
 * Fetches the dubbing screen's data through ApiService: a recommend list, the student's header
 * with recent dubbings, paged older dubbings, and likes. Each request runs on the io scheduler,
 * delivers on the main thread, and is added to subscriptions. loadData must come first on a fresh
 * screen, because it starts the loading state and then requests page 1 through loadMore, which
 * ends that state. Failures reach the view through each NetworkErrorConsumer's handleFail.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.list.dubbing

import com.torletec.zhuozan.dadaabcstudent.common.app.BasePresenterImpl
import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class DubbingListPresenterImpl @Inject constructor(view: DubbingListContract.View) : BasePresenterImpl(view), DubbingListContract.Presenter {

    /**
     * Every callback below uses this field rather than the constructor argument, so it must be
     * injected before any load method is called.
     */
    @Inject lateinit var view: DubbingListContract.View
    @Inject lateinit var apiService: ApiService

    override fun loadRecommendList() {
        apiService.getAudioBookDubbingRecommendList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // An empty list and a failure both reach the view as null, so the view handles
                    // a single no-result case.
                    if (it.list.isEmpty()) view.showRecommendList(null)
                    else view.showRecommendList(it.list)
                }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException?) {
                        view.showRecommendList(null)
                    }
                }).addTo(subscriptions)
    }

    override fun loadData(userId: Int) {
        view.showLoading()
        apiService.getRecentDubbingList(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // Header values come from the same response as the recent list and are shown
                    // before it.
                    view.showHeadData(it.studentRank, it.studentLogoUrl, it.studentName, it.studentTotalReadCount, it.studentFinishedReadCount)
                    view.showRecentDubbing(it.data)
                    // Page 1 of older dubbings is requested only after recent data arrives, so the
                    // loading indicator stays up until both requests have finished.
                    loadMore(1, userId)
                }, object : NetworkErrorConsumer(){
                    override fun handleFail(e: RpcHttpException?) {
                        // On failure the chain stops here and loadMore is never called, so this
                        // handler hides the loading state itself.
                        view.toastError(e)
                        view.hideLoading()
                        view.showError()
                    }
                }).addTo(subscriptions)
    }

    override fun loadMore(pageNumber: Int, userId: Int) {
        // pageNumber is passed through unchanged; loadData starts the sequence at 1.
        apiService.getLongerAgoDubbingList(pageNumber, userId = userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // Ends the loading state begun in loadData. This also runs for later pages
                    // requested directly.
                    view.hideLoading()
                    view.showLongerAgoDubbing(it)
                }, object : NetworkErrorConsumer(){
                    override fun handleFail(e: RpcHttpException?) {
                        view.hideLoading()
                        view.toastError(e)
                        view.showError()
                    }
                }).addTo(subscriptions)
    }

    override fun giveLike(dubId: Int) {
        apiService.giveLike(dubId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    view.giveLikeSuccess()
                }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException?) {
                        // The presenter keeps no like state of its own, so the view is told of the
                        // failure and must undo anything it changed.
                        view.giveLikeError()
                        view.toastError(e)
                    }
                }).addTo(subscriptions)
    }
}
