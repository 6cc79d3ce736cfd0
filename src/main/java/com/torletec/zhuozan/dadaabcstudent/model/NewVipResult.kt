package com.torletec.zhuozan.dadaabcstudent.model

/**
 * The new member's first task.
 */
data class NewVipResult(
        var taskName: String? = null,
        var jumpUrl: String? = null,
        var finished: Boolean = false
)
