package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A support ticket.
 */
data class ProblemInfo(
        var title: String? = null,
        var createTime: String = "0",
        var questionStatus: String? = null,
        var statusName: String? = null,
        var url: String? = null
)
