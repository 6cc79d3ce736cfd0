/*
 * Runs the message center's three server calls on the io scheduler and hands each result to the
 * view on the main thread. Every subscription is added to subscriptions, which BasePresenterImpl
 * owns.
 */
package com.torletec.zhuozan.dadaabcstudent.notification

import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.app.BasePresenterImpl
import com.torletec.zhuozan.dadaabcstudent.common.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.dadaabcstudent.model.Notification
import com.torletec.zhuozan.dadaabcstudent.model.NotificationEventModel
import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

/**
 * 消息中心: the message types with their unread counts, one type's messages, marking one read
 */
class NotificationEventPresenter(val view: NotificationEventContract.View) : BasePresenterImpl(view), NotificationEventContract.Presenter {

    lateinit var preference: PropertyPreference

    override fun requestNotificationEventList(msgType: Int) {
        // The spinner is turned off on both success and failure, so any answer ends it.
        view.setRefresh(true)
        ApiService.fetchNotificationList(msgType = msgType.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer { data ->
                            view.setRefresh(false)
                            // A loaded list replaces any placeholder, even when the list is empty.
                            view.hidePlaceholder()
                            // Only list is copied into a new NotificationEventModel.
                            view.readData(NotificationEventModel(data.list))
                        }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException) {
                        view.setRefresh(false)
                        view.toastError(e)
                    }
                })
                .addTo(subscriptions)
    }

    override fun requestNotificationTypes() {
        // No spinner here, because this call runs alongside the list request during a refresh.
        ApiService.messagesTypeAndUnreadNum()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { view.showTypes(it) }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException) {
                        view.toastError(e)
                    }
                })
                .addTo(subscriptions)
    }

    override fun markAsRead(notification: Notification) {
        // The server mark comes first, and the local copy is flipped only when it succeeds.
        ApiService.modifyNotificationStatus(notification.id.toInt())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // Changes the object passed in from the click, so the view only has to redraw.
                    notification.readNotification()
                    view.onNotificationRead(notification)
                }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException) {
                        // A failed mark is only logged: no toast appears and the item stays
                        // unread.
                        e.printStackTrace()
                    }
                })
                .addTo(subscriptions)
    }
}
