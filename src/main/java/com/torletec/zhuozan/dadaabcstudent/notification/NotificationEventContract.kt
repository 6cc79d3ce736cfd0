/*
 * Defines the view and presenter pair for the notification event screen. The presenter loads the
 * events for a message type, loads the notification types and marks an item read. The view
 * receives each of these results.
 */
package com.torletec.zhuozan.dadaabcstudent.notification

import com.torletec.zhuozan.base.mvp.BasePresenter
import com.torletec.zhuozan.base.mvp.BaseView
import com.torletec.zhuozan.dadaabcstudent.model.Notification
import com.torletec.zhuozan.dadaabcstudent.model.NotificationEventModel
import com.torletec.zhuozan.dadaabcstudent.model.NotificationType

interface NotificationEventContract {
    interface View : BaseView {
        fun readData(data : NotificationEventModel)
        fun showTypes(types: List<NotificationType>)
        fun onNotificationRead(notification: Notification)
    }

    interface Presenter : BasePresenter {
        fun requestNotificationEventList(msgType: Int)
        fun requestNotificationTypes()
        fun markAsRead(notification: Notification)
    }
}
