/*
 * Loads the current user's liked moments through ApiService on an IO thread and hands the results
 * to the view on the main thread. The first-page load drives the loading, refresh, empty and error
 * states, while the paged load only appends. Each subscription is added to the inherited
 * subscriptions container.
 */
package com.torletec.zhuozan.dadaabcstudent.talentshow.liked

import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.app.BasePresenterImpl
import com.torletec.zhuozan.dadaabcstudent.common.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.dadaabcstudent.model.Moment
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class LikedPresenter constructor(private val view: LikedContract.View) :
        BasePresenterImpl(view), LikedContract.Presenter {

    /**
     * Shows loading first. On success it always clears loading and ends the refresh before
     * choosing between the list and the empty state.
     */
    override fun fetchMyLikedMoments() {
        view.setLoading(true)
        ApiService.fetchMyLikedMoments()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<List<Moment>> { data ->
                    view.setLoading(false)
                    view.finishRefresh()
                    if (data.isNotEmpty()) {
                        view.showMyLikedMoments(data)
                    } else {
                        view.showEmpty()
                    }
                }, object : NetworkErrorConsumer() {
                    // Network failures arrive here. The exception may be null, so the stack trace
                    // is printed only when one is present.
                    override fun handleFail(e: RpcHttpException?) {
                        view.setLoading(false)
                        view.showError()
                        e?.printStackTrace()
                    }
                }).addTo(subscriptions)
    }

    /**
     * Appends a further page. An empty page changes nothing but the loading state, and a failure
     * only clears loading without showing the error state.
     */
    override fun fetchMoreMyLikedMoments(pageNum: Int, limit: Int) {
        ApiService.fetchMyLikedMoments(pageNum, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<List<Moment>> { data ->
                    view.setLoading(false)
                    if (data.isNotEmpty()) {
                        view.appendMyLikedMoments(data)
                    }

                }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException?) {
                        view.setLoading(false)
                        e?.printStackTrace()
                    }

                }).addTo(subscriptions)
    }
}
