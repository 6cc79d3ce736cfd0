/*
 * Requests the textbook ranking list from the API service on an I/O thread and handles the result
 * on the Android main thread. Loading is shown on subscribe. A non-empty list goes to the view and
 * the placeholder is hidden, a null or empty list shows the error state, and a network failure
 * shows the empty state. The subscription is added to the inherited subscriptions.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail.rank

import com.torletec.zhuozan.dadaabcstudent.common.app.BasePresenterImpl
import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.dadaabcstudent.model.OralTextBookRankModel
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class OralTextBookRankPresenter @Inject constructor(
    view: OralTextBookRankContract.OralTextBookRankView
) : BasePresenterImpl(view), OralTextBookRankContract.OralTextBookRankPresenterContract {
    /**
     * Field-injected view that every callback below uses; the constructor's view is passed only to
     * the base class.
     */
    @Inject
    lateinit var view: OralTextBookRankContract.OralTextBookRankView

    @Inject
    lateinit var apiService: ApiService

    override fun fetchTextBookRankList() {
        apiService.fetchOralPracticeTextBookRankList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                view.showLoading()
            }
            .subscribe(object: Consumer<OralTextBookRankModel> {
                override fun accept(model: OralTextBookRankModel) {
                    view.hideLoading()
                    // Null and empty lists are both treated as an error, not as the empty state.
                    if (null == model.list || model.list.isNullOrEmpty()) {
                        view.showError()
                    } else {
                        model.list?.let {
                            view.showTextBookRankList(it)
                            view.hidePlaceholder()
                        }
                    }
                }
            }, object: NetworkErrorConsumer() {
                override fun handleFail(e: RpcHttpException?) {
                    view.hideLoading()
                    view.hidePlaceholder()
                    view.showEmpty()
                }
            })
                .addTo(subscriptions)
    }
}
