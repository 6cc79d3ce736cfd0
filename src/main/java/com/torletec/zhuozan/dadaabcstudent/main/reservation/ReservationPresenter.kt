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

class ReservationPresenter(@JvmField var view: ReservationContract.ReservationView) : ReservationContract.ReservationPresenter {

    lateinit var repository: ApiService

    lateinit var cacheManager: CacheManager

    private val subscriptions = CompositeDisposable()

    private var hasData = false

    override fun loadData() {
        view.startLoadData()
        if (!hasData) {
            cacheManager.loadReservationCache()?.let {
                hasData = true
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
                    view.showReservationInfoList(data)
                }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException) {
                        view.setRefresh(false)
                        view.toastError(e)
                        if (!hasData) {
                            view.showError()
                        }
                    }
                })
                .addTo(subscriptions)
    }

    override fun navigate(label: String, action: () -> Unit) {
        if (AccountManager.account?.isVip == true) {
            action()
        } else {
            val tel = cacheManager.loadServiceCache()?.counselor?.mobile ?: ""
            view.showNotVip(tel, label)
        }
    }

    override fun detachView() {
        subscriptions.clear()
    }
}
