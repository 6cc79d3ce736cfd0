/*
 * Opens a push notification's url by sending it as data in an implicit "com.torletec.router"
 * intent to whatever activity resolves it.
 */
package com.torletec.zhuozan.dadaabcstudent.push

import android.content.Intent
import android.net.Uri
import com.torletec.zhuozan.framwork.helper.CommonHelper
import com.torletec.zhuozan.push.NotificationConfig

object PushNotificationHelper {

    fun notification(notificationConfig: NotificationConfig) {
        val intent = Intent("com.torletec.router")
        // NEW_TASK is needed because the intent is started from CommonHelper.context rather than
        // from an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.data = Uri.parse(notificationConfig.url)
        // If no activity handles the intent, the notification is ignored, so startActivity never
        // throws ActivityNotFoundException.
        if (intent.resolveActivity(CommonHelper.context.packageManager) != null) {
            CommonHelper.context.startActivity(intent)
        }
    }

}
