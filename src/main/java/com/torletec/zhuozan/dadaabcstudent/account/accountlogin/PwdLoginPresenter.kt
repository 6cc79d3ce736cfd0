/*
 * Drives the password login screen and its list of popular countries or regions. Both calls show
 * loading synchronously before the request is built, run it on the io scheduler and handle the
 * result on the main thread. Loading is hidden on success and on failure. A successful login is
 * stored through AccountManager.login before the view is told, and each disposable goes into the
 * inherited subscriptions container.
 */
package com.torletec.zhuozan.dadaabcstudent.account.accountlogin

import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.common.app.BasePresenterImpl
import com.torletec.zhuozan.dadaabcstudent.common.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.dadaabcstudent.model.Account
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class PwdLoginPresenter(val view: PwdLoginContract.View) : BasePresenterImpl(view), PwdLoginContract.Presenter {

    override fun passwordLogin(mobile: String, password: String) {
        view.showLoading()
        val disposable = ApiService.passwordLogin(mobile, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ account: Account? ->
                    view.hideLoading()
                    // A null account hides loading but shows neither success nor an error.
                    if (account != null) {
                        // The account is stored first, so the view sees the logged-in state when
                        // onLoginSuccess runs.
                        AccountManager.login(account)
                        view.onLoginSuccess()
                    }
                }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException?) {
                        view.hideLoading()
                        view.showError(e)
                        // The safe call skips printing when the exception is null.
                        e?.printStackTrace();
                    }
                })
        disposable.addTo(subscriptions)
    }

    override fun getPopularCountriesRegions() {
        view.showLoading()
        val disposable = ApiService.getPopularCountriesRegions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.hideLoading()
                    // The API result is passed to the view unchanged.
                    view.showCountries(it)
                }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException?) {
                        view.hideLoading()
                        view.showError(e)
                        e?.printStackTrace();
                    }
                })
        disposable.addTo(subscriptions)
    }
}
