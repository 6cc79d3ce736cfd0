package com.torletec.zhuozan.dadaabcstudent.model

/**
 * My recent dubbings and my dubbing numbers.
 */
data class DubbingRecentListModel(
        var studentRank: Int = 0,
        var studentLogoUrl: String = "",
        var studentName: String = "",
        var studentTotalReadCount: Int = 0,
        var studentFinishedReadCount: Int = 0,
        var data: List<DubbingMyListTimeModel> = emptyList()
)
