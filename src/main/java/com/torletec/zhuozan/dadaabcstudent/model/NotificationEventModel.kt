package com.torletec.zhuozan.dadaabcstudent.model

/**
 * Event notifications.
 */
data class NotificationEventModel(
        var list: List<Notification> = emptyList()
)
