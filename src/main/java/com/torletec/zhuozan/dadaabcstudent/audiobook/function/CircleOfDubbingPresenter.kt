/*
 * Runs each request on the io scheduler, delivers results on the main thread and adds the
 * subscription to subscriptions, so they share that container's lifetime. Failures of the filter
 * rule and of likes go to IgnoringNetworkErrorConsumer; list and withdrawal failures are reported
 * to the view.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.function

import com.torletec.zhuozan.dadaabcstudent.audiobook.IgnoringNetworkErrorConsumer
import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.app.BasePresenterImpl
import com.torletec.zhuozan.dadaabcstudent.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

/**
 * 配音圈
 */
class CircleOfDubbingPresenter(view: CircleOfDubbingContract.View) : BasePresenterImpl(view), CircleOfDubbingContract.Presenter {

    /**
     * A lateinit field apart from the constructor's view argument; it must be assigned before any
     * method runs, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var view: CircleOfDubbingContract.View
    /**
     * Same lateinit rule: it must be set before the first request.
     */
    lateinit var apiService: ApiService

    override fun fetchFilterRule() {
        apiService.requestCircleOfDubbingFilterRule()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view.showFilterRule(it) }, IgnoringNetworkErrorConsumer())
                .addTo(subscriptions)
    }

    override fun fetchDubbingList(levelId: Int, ageId: Int, authorId: Int?, sortRule: Int, page: Int) {
        // Page 1 counts as the first page, so the view replaces its list; any other page is
        // appended.
        apiService.requestDubbingList(levelId, ageId, authorId, sortRule, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view.showDubbingList(it, page == 1) }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException?) {
                        view.showDubbingListError(page == 1)
                    }
                })
                .addTo(subscriptions)
    }

    /**
     * The like result is dropped and the view is not updated either way.
     */
    override fun giveLike(dubId: Int) {
        apiService.giveLike(dubId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, IgnoringNetworkErrorConsumer())
                .addTo(subscriptions)
    }

    /**
     * On success the view gets back the position it was given; on failure it toasts the error.
     */
    override fun unPublishDub(dubId: Int, position: Int) {
        apiService.unPublishDub(dubId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view.showUnPublishSuccess(position) }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException?) {
                        view.toastError(e)
                    }
                })
                .addTo(subscriptions)
    }
}
