package com.torletec.zhuozan.dadaabcstudent.model

/**
 * The dubbing ranking.
 */
data class DubbingTopRanking(
        var list: List<DubbingRankingData> = emptyList(),
        var currentPage: Int = 1,
        var totalPage: Int = 1,
        var count: Int = 0,
        var startTime: Long = 0,
        var endTime: Long = 0,
        var myRank: Int = 0
)
