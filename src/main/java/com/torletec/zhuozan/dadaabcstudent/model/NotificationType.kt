package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A notification type and its unread count.
 */
data class NotificationType(
        var msgType: Int = 0,
        var name: String? = null,
        var logo: String? = null,
        var unreadNum: Int = 0
)
