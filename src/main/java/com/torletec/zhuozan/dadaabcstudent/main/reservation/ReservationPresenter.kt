/*
 * Loads the reservation tab's data and decides whether a booking action may run. loadData shows
 * cached data only while nothing has been shown yet, then always requests fresh data, saves it to
 * the cache and shows it. The assessment URL from whichever data arrived last drives navigate.
 * repository and cacheManager are lateinit and must be assigned before either method is called.
 */
package com.torletec.zhuozan.dadaabcstudent.main.reservation

import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.dadaabcstudent.provider.local.CacheManager
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

/**
 * The view is a public mutable field. detachView clears only the subscriptions and leaves this
 * reference in place.
 */
class ReservationPresenter(@JvmField var view: ReservationContract.ReservationView) : ReservationContract.ReservationPresenter {

    lateinit var repository: ApiService

    lateinit var cacheManager: CacheManager

    private val subscriptions = CompositeDisposable()

    /**
     * True once anything, cached or fresh, has been shown. It stops the cache from being read
     * again on later calls and decides whether a network failure shows the error state.
     */
    private var hasData = false

    /** The level test a student has to take before booking; null or empty when none is due. */
    private var assessmentUrl: String? = null

    override fun loadData() {
        view.startLoadData()
        if (!hasData) {
            // The cache is read only before the first data is shown. After that, refreshes go
            // straight to the network.
            cacheManager.loadReservationCache()?.let {
                hasData = true
                assessmentUrl = it.assessmentUrl
                view.showReservationInfoList(it)
            }
        }
        repository.getReservationInfo2()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    view.setRefresh(false)
                    cacheManager.saveReservationCache(data)
                    hasData = true
                    assessmentUrl = data.assessmentUrl
                    view.showReservationInfoList(data)
                }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException) {
                        view.setRefresh(false)
                        view.toastError(e)
                        // The error screen appears only when nothing has been shown yet. With
                        // cached or earlier data the list stays and only a toast appears.
                        if (!hasData) {
                            view.showError()
                        }
                    }
                })
                .addTo(subscriptions)
    }

    /**
     * The VIP check comes first, so a student who is not a VIP gets the sales notice even when a
     * test is due. No account counts as not VIP. For a VIP, a null or empty assessmentUrl runs
     * action; otherwise the level test is shown and action is not run.
     */
    override fun navigate(label: String, action: () -> Unit) {
        // Copied into a local val so that the value checked is the one passed to showAssess.
        val url = assessmentUrl
        if (AccountManager.account?.isVip != true) {
            showNotVip(label)
        } else if (url.isNullOrEmpty()) {
            action()
        } else {
            view.showAssess(url)
        }
    }

    /** The sales phone comes from the service tab's cache, or from the service call as that tab makes it. */
    private fun showNotVip(label: String) {
        // A cached service foundation answers at once without a request. A missing counselor or
        // mobile gives an empty phone.
        val cached = cacheManager.loadServiceCache()
        if (cached != null) {
            view.showNotVip(cached.counselor?.mobile ?: "", label)
            return
        }
        // The fresh result is cached so that later taps take the cached path. On failure the
        // notice still appears, with an empty phone.
        repository.getServiceInfo(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ foundation ->
                    cacheManager.saveServiceCache(foundation)
                    view.showNotVip(foundation.counselor?.mobile ?: "", label)
                }, { view.showNotVip("", label) })
                .addTo(subscriptions)
    }

    /**
     * Clears rather than disposes, so loadData can still be used on this presenter afterwards.
     */
    override fun detachView() {
        subscriptions.clear()
    }
}
