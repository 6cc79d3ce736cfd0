package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A support ticket.
 */
data class ProblemInfo(
        var title: String? = null,
        var createTime: String? = null,
        var questionStatus: Int = 0,
        var statusName: String? = null,
        var url: String? = null
)
