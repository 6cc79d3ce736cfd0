/*
 * Message center screen with one tab per message type, each tagged with its type, a list for the
 * selected type, and pull to refresh. Selecting a tab asks the presenter for that type's list,
 * which comes back through readData. Clicking an unread item marks it read, then redraws the list
 * and fetches the tab counts again.
 */
package com.torletec.zhuozan.dadaabcstudent.notification

import android.net.Uri
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import com.torletec.zhuozan.base.di.Injectable
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseActivity
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.model.Notification
import com.torletec.zhuozan.dadaabcstudent.model.NotificationEventModel
import com.torletec.zhuozan.dadaabcstudent.model.NotificationType
import com.torletec.zhuozan.dadaabcstudent.router.DaDaRouter
import kotlinx.android.synthetic.main.activity_notification_event.*
import javax.inject.Inject

/**
 * 消息中心：每类消息一个标签（带未读数），列出所选类的消息；点开一条在服务端标为已读并打开它的链接
 */
class NotificationEventActivity : BaseActivity(), Injectable, NotificationEventContract.View {

    @Inject
    lateinit var presenter: NotificationEventContract.Presenter

    private lateinit var adapter: NotificationAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_event)
        adapter = NotificationAdapter(this, 2, null)
        // Marking read runs in the background while the link opens at once, whether or not the
        // mark succeeds.
        adapter.onItemClick { notification, _ ->
            if (!notification.isNotificationRead()) presenter.markAsRead(notification)
            if (notification.openUrl.isNotEmpty()) {
                val link = notification.openUrl
                // A link with no scheme, such as a bare path, goes through realH5Url; absolute
                // links go to the router unchanged.
                DaDaRouter.navigationToScheme(this, if (Uri.parse(link).isRelative) link.realH5Url() else link)
            }
        }
        notificationRecyclerView.layoutManager = LinearLayoutManager(this)
        notificationRecyclerView.adapter = adapter
        notificationTypeTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = presenter.requestNotificationEventList(tab.tag as Int)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        notificationRefreshLayout.setOnRefreshListener { refresh() }
        refresh()
    }

    private fun refresh() {
        presenter.requestNotificationTypes()
        // This is null until tabs exist, so on first start only the types are requested and the
        // list follows when showTypes adds the first tab.
        selectedType()?.let { presenter.requestNotificationEventList(it) }
    }

    private fun selectedType() = notificationTypeTabs.getTabAt(notificationTypeTabs.selectedTabPosition)?.tag as Int?

    override fun setRefresh(active: Boolean) {
        notificationRefreshLayout.isRefreshing = active
    }

    override fun readData(data: NotificationEventModel) {
        adapter.updateData(data.list, true)
    }

    /** One tab a type, named with its unread count; the first added is selected and loads its list. */
    override fun showTypes(types: List<NotificationType>) {
        // Tabs are rebuilt only when their count changes, so a refresh that returns the same types
        // keeps the current selection.
        if (notificationTypeTabs.tabCount != types.size) {
            notificationTypeTabs.removeAllTabs()
            types.forEach { notificationTypeTabs.addTab(notificationTypeTabs.newTab().setTag(it.msgType)) }
        }
        // Labels are redone every time so unread counts stay current; a count of 0 shows just the
        // name.
        types.forEachIndexed { i, type ->
            notificationTypeTabs.getTabAt(i)?.text =
                    if (type.unreadNum > 0) getString(R.string.notification_type_unread, type.name, type.unreadNum) else type.name
        }
    }

    override fun onNotificationRead(notification: Notification) {
        // The presenter already changed this object in place, so a redraw shows it as read; the
        // types are fetched again to get new counts.
        adapter.notifyDataSetChanged()
        presenter.requestNotificationTypes()
    }
}
