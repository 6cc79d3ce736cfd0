/*
 * Sends the user's name and birthday to the server and reports the outcome to the view. On
 * success, it also updates the cached account, saves it and broadcasts an account sync event. On
 * failure, it shows the server's message when one exists and otherwise signals a generic failure.
 * The request is added to the shared subscriptions.
 */
package com.torletec.zhuozan.dadaabcstudent.account.completeinfo

import android.text.TextUtils
import com.torletec.zhuozan.base.di.Injectable
import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.DadaEventHelper
import com.torletec.zhuozan.dadaabcstudent.common.app.BasePresenterImpl
import com.torletec.zhuozan.dadaabcstudent.common.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.dadaabcstudent.model.Account
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class CompleteInfoPresenter(private val view: CompleteInfoContract.View, private val apiService: ApiService) : BasePresenterImpl(view), CompleteInfoContract.Presenter, Injectable {

    override fun completeUserInfo(userName: String, userBirthday: String) {
        // Both the success and the failure callbacks hide this loading indicator again.
        view.showLoading()
        val completeUserInfoObservable: Observable<Unit> = apiService.completeUserInfo(userName, userBirthday)
        // The request runs on the IO scheduler, and both callbacks run on the main thread, so they
        // can touch the view.
        val disposable = completeUserInfoObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Unit> {
                    override fun accept(result: Unit) {
                        view.hideLoading()
                        view.completeUserInfoSuccess()

                        // The local account changes only after the server accepts the data. When
                        // no account is cached, the save is skipped, but the sync event is still
                        // sent.
                        val account: Account? = AccountManager.account
                        account?.name = userName
                        account?.birthday = userBirthday
                        account?.let { AccountManager.saveAccount(it) }
                        DadaEventHelper.send("account_sync")
                    }

                }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException?) {
                        view.hideLoading()
                        // A null exception or an empty errorMessage falls through to
                        // completeUserInfoFail instead of a toast.
                        if (e != null && !TextUtils.isEmpty(e.errorMessage)) {
                            view.toastError(e)
                        } else {
                            view.completeUserInfoFail()
                        }
                    }
                })
        // Tracking the disposable in subscriptions ties this request to whatever disposes that
        // collection in BasePresenterImpl.
        disposable.addTo(subscriptions)
    }
}
