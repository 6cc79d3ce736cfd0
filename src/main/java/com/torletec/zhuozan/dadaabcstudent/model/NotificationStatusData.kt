package com.torletec.zhuozan.dadaabcstudent.model

/**
 * Answer of marking a notification read.
 */
data class NotificationStatusData(
        var result: Boolean = false
)
