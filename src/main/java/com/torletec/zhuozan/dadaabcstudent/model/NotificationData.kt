package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A page of notifications.
 */
data class NotificationData(
        var list: List<Notification> = emptyList(),
        var total: Int = 0
)
