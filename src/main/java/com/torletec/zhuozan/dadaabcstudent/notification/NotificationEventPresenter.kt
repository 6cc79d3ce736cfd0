package com.torletec.zhuozan.dadaabcstudent.notification

import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.app.BasePresenterImpl
import com.torletec.zhuozan.dadaabcstudent.common.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

/**
 * 消息中心 - 系统通知消息
 */
class NotificationEventPresenter(val view: NotificationEventContract.View) : BasePresenterImpl(view), NotificationEventContract.Presenter {

    lateinit var preference: PropertyPreference

    override fun requestNotificationEventList() {
        view.setRefresh(true)
        ApiService.requestNotificationEventList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer { data ->
                            view.setRefresh(false)
                            view.hidePlaceholder()
                            view.readData(data)
                        }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException) {
                        view.setRefresh(false)
                        view.toastError(e)
                    }
                })
                .addTo(subscriptions)
    }
}
