package com.torletec.zhuozan.dadaabcstudent.oral.detail.rank

import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.app.BasePresenterImpl
import com.torletec.zhuozan.dadaabcstudent.common.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.dadaabcstudent.model.OralPracticeRankModel
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class OralPracticeRankPresenter @Inject constructor(view: OralPracticeRankContract.OralPracticeRankView) :
    BasePresenterImpl(view), OralPracticeRankContract.OralPracticeRankPresenterContract {

    @Inject
    lateinit var view: OralPracticeRankContract.OralPracticeRankView

    @Inject
    lateinit var apiService: ApiService

    override fun fetchPracticeList() {
        apiService.fetchOralPracticeRankList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view.showLoading() }
            .subscribe(
                { model: OralPracticeRankModel ->
                    view.hideLoading()
                    // A null list and an empty list both lead to the no-ranking view (the
                    // fragment's showError), as in the text-book ranking.
                    if (model.list == null || model.list!!.isEmpty()) {
                        view.showError()
                    } else {
                        // The placeholder is hidden only after the list has been handed to the
                        // view.
                        view.showPracticeList(model)
                        view.hidePlaceholder()
                    }
                },
                object : NetworkErrorConsumer() {
                    // On failure loading is hidden before the retry view (the fragment's
                    // showEmpty) is shown, so the spinner never stays over it.
                    override fun handleFail(e: RpcHttpException?) {
                        view.hideLoading()
                        view.hidePlaceholder()
                        view.showEmpty()
                    }
                }
            ).also { it.addTo(subscriptions) }
    }
}
