package com.torletec.zhuozan.dadaabcstudent.notification

import com.torletec.zhuozan.base.mvp.BasePresenter
import com.torletec.zhuozan.base.mvp.BaseView
import com.torletec.zhuozan.dadaabcstudent.model.NotificationEventModel

/**
 * The view receives the loaded event model through readData after the presenter requests the list.
 */
interface NotificationEventContract {
    interface View : BaseView {
        fun readData(data : NotificationEventModel)
    }

    interface Presenter : BasePresenter {
        fun requestNotificationEventList()
    }
}
