/*
 * Loads the profile screen from the network and from the local cache. Both paths work on an IO
 * thread, deliver on the main thread, and are added to the shared subscriptions container. The
 * hasLocalCache flag links them: whichever path shows a profile first sets it. After that, a late
 * cache result is ignored, and a network failure only shows a toast instead of the error view. A
 * successful fetch also writes the cache and copies account fields into the stored account.
 */
package com.torletec.zhuozan.dadaabcstudent.main.profile

import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.app.BasePresenterImpl
import com.torletec.zhuozan.dadaabcstudent.common.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.dadaabcstudent.model.AccountInfo
import com.torletec.zhuozan.dadaabcstudent.model.NavigationBadge
import com.torletec.zhuozan.dadaabcstudent.provider.local.CacheManager
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class ProfilePresenter(val view: ProfileContract.View) : BasePresenterImpl(view), ProfileContract.Presenter {

    @Inject
    lateinit var accountManager: AccountManager

    @Inject
    lateinit var apiService: ApiService

    @Inject
    lateinit var cacheManager: CacheManager

    /**
     * This flag is read and written only in main-thread callbacks, and it becomes true once any
     * profile has been shown.
     */
    private var hasLocalCache = false

    override fun loadProfileInfo(firstInit: Boolean) {
        if (firstInit) {
            // Only the first load shows the full loading view; later refreshes use the refresh
            // indicator, which setLoadingVisible stops.
            view.showLoading("")
        }

        apiService.getProfileInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { foundation ->
                    setLoadingVisible(firstInit)
                    foundation?.let {
                        cacheManager.saveProfileCache(foundation)
                        updateLocalAccount(foundation.accountInfo)
                        hasLocalCache = true
                        view.setProfile(foundation)
                        view.hidePlaceholder()
                    }
                }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException) {
                        setLoadingVisible(firstInit)
                        view.toastError(e)
                        if (!hasLocalCache) {
                            view.showError()
                        }
                    }
                })
                .addTo(subscriptions)
    }

    /**
     * Ends whichever indicator loadProfileInfo started: the full loading view when fullLoading is
     * true, otherwise the refresh state. It runs on both success and failure.
     */
    fun setLoadingVisible(fullLoading: Boolean) {
        if (fullLoading) {
            view.hideLoading()
        } else {
            view.setRefresh(false)
        }
    }

    /**
     * Copies the Chinese name, English name, avatar, VIP flag and birthday into the stored account
     * and saves it; when no account is stored, nothing is written.
     */
    private fun updateLocalAccount(info: AccountInfo) {
        val remoteAccountInfo = accountManager.account
        if (remoteAccountInfo != null) {
            remoteAccountInfo.name = info.chineseName
            remoteAccountInfo.englishName = info.englishName
            remoteAccountInfo.logo = info.avatar
            remoteAccountInfo.isVip = info.isVip
            remoteAccountInfo.birthday = info.birthday
            accountManager.saveAccount(remoteAccountInfo)
        }
    }

    override fun getProfileInfoCache() {
        Observable.create(CacheSource.instance)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { foundation ->
                    if (!hasLocalCache) {
                        // An empty cache emits nothing, so the flag stays false. A cache value
                        // that arrives after the network result is dropped, so it cannot replace
                        // newer data.
                        hasLocalCache = true
                        view.setProfile(foundation)
                        view.hidePlaceholder()
                    }
                }, ErrorLogger.instance)
                .addTo(subscriptions)
    }

    override fun syncServiceRedDotRemind(badge: NavigationBadge) {
        // The badge is marked as not new before the server call, so it stays cleared locally even
        // when the sync fails.
        badge.isNew = false
        apiService.syncClickNewDot(badge.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    view.syncServiceDotSucceed(badge.id)
                }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException) {
                        view.toastError(e)
                        view.syncServiceDotFail()
                    }
                })
                .addTo(subscriptions)
    }

    override fun getBirthdayGoldCoins() {
        apiService.getBirthdayGoldCoins()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.showLoading() }
                .subscribe(Consumer {
                    view.hideLoading()
                    // A false receiveResult is a normal response rather than an error, so it goes
                    // to the failed callback without a toast.
                    if (it.receiveResult) {
                        view.getBirthdayGoldCoinsSucceed(it.goldCoinsNum)
                    } else {
                        view.getBirthdayGoldCoinsFailed()
                    }
                }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException) {
                        view.hideLoading()
                        view.toastError(e)
                    }
                })
                .addTo(subscriptions)
    }
}
