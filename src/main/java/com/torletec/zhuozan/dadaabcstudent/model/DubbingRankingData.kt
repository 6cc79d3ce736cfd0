package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A ranking row; studentId -1 marks an empty row.
 */
data class DubbingRankingData(
        var studentId: Int = 0,
        var studentLogo: String = "",
        var studentName: String? = null,
        var courseName: String? = null,
        var dubNumber: Int = 0,
        var rank: Int = 0
)
