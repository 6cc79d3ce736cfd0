/*
 * Backs the English-name setup screen: it fetches suggested names, checks a typed name, and
 * submits it to the server. Each request runs on the io scheduler and delivers on the main thread.
 * The loading indicator is shown on subscribe and hidden on both success and failure. Each
 * disposable is added to the inherited subscriptions container. A successful save also writes the
 * new name into the cached AccountManager account.
 */
package com.torletec.zhuozan.dadaabcstudent.account.accountinfo

import android.text.TextUtils

import com.torletec.zhuozan.dadaabcstudent.account.R
import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.common.app.BasePresenterImpl
import com.torletec.zhuozan.dadaabcstudent.common.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class SetUpAccountEnglishNamePresenterImpl(private val view: SetUpAccountEnglishNameContract.View) : BasePresenterImpl(view), SetUpAccountEnglishNameContract.Presenter {

    override fun loadRecommendEnNameList() {
        val disposable = ApiService.recommendedEnglishName()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // doOnSubscribe runs on the thread that calls this method, before the request
                    // is sent.
                    view.showLoading()
                }
                .subscribe({ accountEnglishNameModels ->
                    view.hideLoading()
                    // Only the list field of the response reaches the view.
                    view.showRecommendNames(accountEnglishNameModels.list)
                }, object : NetworkErrorConsumer() {
                    // Failures are routed through NetworkErrorConsumer, and the exception handed
                    // here may be null.
                    override fun handleFail(e: RpcHttpException?) {
                        view.hideLoading()
                        view.showLoadFailed()
                    }
                })
        disposable.addTo(subscriptions)
    }

    override fun saveEnglishName(englishName: String) {
        val disposable = ApiService.modifyEnglishName(englishName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.showLoading() }
                .subscribe({ result ->
                    view.hideLoading()
                    // The cached account is changed only after the server accepts the name, so a
                    // failed request leaves it untouched.
                    val account = AccountManager.account
                    if (account != null) {
                        account.englishName = englishName
                        AccountManager.saveAccount(account, true)

                        // A missing gold-coin count is shown as 0.
                        view.showGoldCoins(result.obtainedGoldCoins ?: 0)
                    } else {
                        // With no cached account, the user sees the submit error message even
                        // though the request succeeded.
                        view.showMessage(view.context().getString(R.string.account_set_up_english_name_submit_error_message))
                    }
                }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException?) {
                        view.hideLoading()
                        view.showSaveError(e)
                    }
                })
        disposable.addTo(subscriptions)
    }

    /**
     * Sends nothing to the server; the view decides what to do with the confirmed name.
     */
    override fun doSaveEnglishName(englishName: String) {
        // Hands the trimmed name back to the view
        view.confirmEnglishName(englishName.trim())
    }

    override fun verifyEnglishName(englishName: String): Boolean {
        if (TextUtils.isEmpty(englishName.trim())) {
            return false
        }
        // Length is measured after trimming, so " Al " passes as "Al" (2), "A" fails, and a
        // 16-character name fails.
        return englishName.trim().length in 2..15
    }

}
