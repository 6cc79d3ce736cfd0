package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A ranking list row: the top three header or one ranked student.
 */
data class DubbingRankingDataCommon(
        var dubbingRankingHeaderData: List<DubbingRankingData>? = null,
        var dubbingRankingData: DubbingRankingData? = null
)
