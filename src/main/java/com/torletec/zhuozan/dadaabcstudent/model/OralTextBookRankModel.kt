package com.torletec.zhuozan.dadaabcstudent.model

/**
 * The textbook ranking.
 */
data class OralTextBookRankModel(
        var list: List<OralPracticeRankTextBook> = emptyList()
)
