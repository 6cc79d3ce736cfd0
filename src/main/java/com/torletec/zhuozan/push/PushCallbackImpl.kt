/*
 * Single shared receiver for vendor push events that forwards bind reports and notifications to
 * the callbacks set through the two setters; with none set, those events are dropped.
 * Notifications first get a scheme pulled from their custom JSON content, then are passed on,
 * while message and unbind events are ignored.
 */
package com.torletec.zhuozan.push

import android.content.Context
import android.os.Bundle
import com.google.gson.JsonArray
import com.google.gson.JsonParser

/**
 * 厂商回调
 */
object PushCallbackImpl : IPushCallback {
    private var pushNotificationCallback: ((NotificationConfig) -> Unit)? = null

    private var pushReportCallback: ((ReportConfig) -> Unit)? = null

    fun setPushReportCallback(callback: ((ReportConfig) -> Unit)?) {
        this.pushReportCallback = callback
    }

    fun setPushNotificationCallback(callback: ((NotificationConfig) -> Unit)?) {
        this.pushNotificationCallback = callback
    }

    override fun onBind(reportConfig: ReportConfig) {
        pushReportCallback?.invoke(reportConfig)
    }

    override fun onMessage(context: Context?, message: String?, extra: Bundle?) {

    }

    override fun onUnbind(context: Context?, token: String?, extra: Bundle?) {

    }

    override fun onNotification(notificationConfig: NotificationConfig) {
        try {
            val jsonElement = JsonParser().parse(notificationConfig.getCustomContent())
            // A JSON array uses its first element; an empty array or a non-object value throws and
            // is caught below.
            val customContent = if (jsonElement is JsonArray) jsonElement.asJsonArray[0].asJsonObject else jsonElement.asJsonObject //获取自定义key-value

            if (customContent != null && customContent.has("scheme")) {
                val scheme = customContent.get("scheme")
                notificationConfig.setScheme(scheme.asString)   //获取Key对应的value
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Runs even if parsing failed, with the scheme left as it was.
        pushNotificationCallback?.invoke(notificationConfig)
    }

}
