package com.torletec.zhuozan.dadaabcstudent.audiobook.list.dubbing

import com.torletec.zhuozan.dadaabcstudent.common.app.BasePresenterImpl
import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

class DubbingListPresenterImpl @Inject constructor(view: DubbingListContract.View) : BasePresenterImpl(view), DubbingListContract.Presenter {

    @Inject lateinit var view: DubbingListContract.View
    @Inject lateinit var apiService: ApiService

    /**
     * Every request is added to subscription so it is disposed together with the presenter's other
     * requests.
     */
    override fun getRecommendList() {
        apiService.getAudioBookDubbingRecommendList()
                .subscribeOn(io.reactivex.h.a_2.b())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // An empty list is passed on as null, so the view handles "nothing to show"
                    // the same way as a failed request.
                    if (it.list.isEmpty()) view.showRecommendList(null)
                    else view.showRecommendList(it.list)
                }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException?) {
                        view.showRecommendList(null)
                    }
                }).addTo(subscription)
    }

    override fun getInitData(userId: Int) {
        view.showLoading()
        apiService.getRecentDubbingList(userId)
                .subscribeOn(io.reactivex.h.a_2.b())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    view.showStudentInfo(it.studentRank, it.studentLogoUrl, it.studentName, it.studentTotalReadCount, it.studentFinishedReadCount)
                    view.showRecentDubbingList(it.data)
                    // Older dubbings are fetched only after the recent list succeeds, always from
                    // page 1. The loading state stays up until that second call ends.
                    getLongerAgoDubbingList(1, userId)
                }, object : NetworkErrorConsumer(){
                    override fun handleFail(e: RpcHttpException?) {
                        view.showError(e)
                        view.hideLoading()
                        // A null exception means no network. Any other exception shows the
                        // load-failed view.
                        if (e == null) view.showNoNetworkView()
                        else view.showLoadFailedView()
                    }
                }).addTo(subscription)
    }

    override fun getLongerAgoDubbingList(pageNumber: Int, userId: Int) {
        apiService.getLongerAgoDubbingList(pageNumber, userId = userId)
                .subscribeOn(io.reactivex.h.a_2.b())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // Ends the loading state begun in getInitData. This also runs for later pages
                    // requested directly.
                    view.hideLoading()
                    view.showLongerAgoDubbingList(it)
                }, object : NetworkErrorConsumer(){
                    override fun handleFail(e: RpcHttpException?) {
                        view.hideLoading()
                        view.showError(e)
                        if (e == null) view.showNoNetworkView()
                        else view.showLoadFailedView()
                    }
                }).addTo(subscription)
    }

    override fun giveLike(dubId: Int) {
        apiService.deleteDub(dubId)
                .subscribeOn(io.reactivex.h.a_2.b())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    view.onGiveLikeSuccess()
                }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException?) {
                        view.onGiveLikeFailed()
                        view.showError(e)
                    }
                }).addTo(subscription)
    }
}
