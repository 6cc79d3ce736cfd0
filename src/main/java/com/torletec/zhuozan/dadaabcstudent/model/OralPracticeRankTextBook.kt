package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A textbook row of the ranking.
 */
data class OralPracticeRankTextBook(
        var ranking: Int = 0,
        var textbookName: String? = null,
        var bookIdString: String? = null,
        var recordNum: Int = 0,
        var isCompleted: Boolean = false
)
