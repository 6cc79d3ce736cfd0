/*
 * Callback that vendor engines report to; onBind gets a ReportConfig with channel and token, and
 * onNotification gets a tapped notification.
 */
package com.torletec.zhuozan.push

import android.content.Context
import android.os.Bundle

/**
 * What the vendor clients report back: the device token, messages and tapped notifications.
 */
interface IPushCallback {
    fun onBind(reportConfig: ReportConfig)

    fun onMessage(context: Context?, message: String?, extra: Bundle?)

    fun onUnbind(context: Context?, token: String?, extra: Bundle?)

    fun onNotification(notificationConfig: NotificationConfig)
}
