package com.torletec.zhuozan.dadaabcstudent.model

/**
 * The oral-practice ranking.
 */
data class OralPracticeRankModel(
        var list: List<OralRankPractice> = emptyList(),
        var lastPracticeInfo: LastPracticeInfo? = null
)
