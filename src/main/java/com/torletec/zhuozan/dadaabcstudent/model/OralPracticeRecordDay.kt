package com.torletec.zhuozan.dadaabcstudent.model

/**
 * The practice records of one day.
 */
data class OralPracticeRecordDay(
        var date: String? = null,
        var isEnd: Boolean = false,
        var list: List<OralPracticeRecord> = emptyList()
)
