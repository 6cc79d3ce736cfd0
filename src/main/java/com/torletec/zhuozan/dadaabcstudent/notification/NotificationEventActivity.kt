package com.torletec.zhuozan.dadaabcstudent.notification

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.torletec.zhuozan.base.di.Injectable
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseActivity
import com.torletec.zhuozan.dadaabcstudent.model.NotificationEventModel
import com.torletec.zhuozan.dadaabcstudent.router.DaDaRouter
import kotlinx.android.synthetic.main.activity_notification_event.*
import javax.inject.Inject

/**
 * 消息中心：系统通知列表，点开一条标为已读并打开它的链接
 */
class NotificationEventActivity : BaseActivity(), Injectable, NotificationEventContract.View {

    @Inject
    lateinit var presenter: NotificationEventContract.Presenter

    private lateinit var adapter: NotificationAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_event)
        adapter = NotificationAdapter(this, 2, null)
        adapter.onItemClick { notification, position ->
            notification.readNotification()
            adapter.notifyItemChanged(position)
            if (notification.openUrl.isNotEmpty()) {
                DaDaRouter.navigationToScheme(this, notification.openUrl)
            }
        }
        notificationRecyclerView.layoutManager = LinearLayoutManager(this)
        notificationRecyclerView.adapter = adapter
        notificationRefreshLayout.setOnRefreshListener { presenter.requestNotificationEventList() }
        presenter.requestNotificationEventList()
    }

    override fun setRefresh(active: Boolean) {
        notificationRefreshLayout.isRefreshing = active
    }

    override fun readData(data: NotificationEventModel) {
        adapter.updateData(data.list, true)
    }
}
