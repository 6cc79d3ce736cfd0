/*
 * Runs the like and delete actions for one moment and reports each outcome to the view along with
 * the position it was given. Calls go out through ApiService on the io scheduler and their results
 * come back on the main thread. Each subscription is added to subscriptions from
 * BasePresenterImpl. Every path that turns the loading indicator on turns it off again before
 * success or failure is reported.
 */
package com.torletec.zhuozan.dadaabcstudent.datelentshow.details

import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.app.BasePresenterImpl
import com.torletec.zhuozan.dadaabcstudent.common.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.dadaabcstudent.model.Moment
import com.torletec.zhuozan.dadaabcstudent.provider.local.DaDaBestChoiceLikesDbHelper
import com.torletec.zhuozan.dadaabcstudent.provider.local.DadaSQLiteOpenHelper
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

/**
 * Likes and deletes the moment shown on the details screen; signed out, a like is only kept on the
 * device, as in the lists.
 */
class DaDaChoiceDetailsPresenter(private val view: DaDaChoiceDetailsContract.View) :
        BasePresenterImpl(view), DaDaChoiceDetailsContract.Presenter {

    override fun giveLikes(position: Int, moment: Moment) {
        // Without an account, the like is written to the local likes table and reported as a
        // success at once, with no loading indicator and no network call.
        if (AccountManager.account == null) {
            DaDaBestChoiceLikesDbHelper(DadaSQLiteOpenHelper.getInstance()).insertRecord(moment.momentId)
            view.giveLikesSuccess(position)
            return
        }
        view.setLoadingIndicator(true)
        ApiService.giveLikes(moment.momentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.setLoadingIndicator(false)
                    // A reply whose isGiveLikeSuccess is false counts as a failure just like a
                    // network error, so the view gets giveLikesFail in both cases.
                    if (it.isGiveLikeSuccess) {
                        view.giveLikesSuccess(position)
                    } else {
                        view.giveLikesFail()
                    }
                }, object : NetworkErrorConsumer() {
                    // NetworkErrorConsumer routes errors here; e may be null and is not read.
                    override fun handleFail(e: RpcHttpException?) {
                        view.setLoadingIndicator(false)
                        view.giveLikesFail()
                    }
                }).addTo(subscriptions)
    }

    /**
     * Unlike giveLikes, there is no account check, so a delete always goes to the server.
     */
    override fun deleteMoment(position: Int, moment: Moment) {
        view.setLoadingIndicator(true)
        ApiService.deleteMoment(moment.momentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.setLoadingIndicator(false)
                    if (it.result) {
                        view.deleteMomentSuccess(position)
                    } else {
                        view.deleteMomentFail()
                    }
                }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException?) {
                        view.setLoadingIndicator(false)
                        view.deleteMomentFail()
                    }
                }).addTo(subscriptions)
    }
}
