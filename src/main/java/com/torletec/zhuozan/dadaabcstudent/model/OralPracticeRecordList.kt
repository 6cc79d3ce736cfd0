package com.torletec.zhuozan.dadaabcstudent.model

/**
 * Practice records grouped by day.
 */
data class OralPracticeRecordList(
        var list: List<OralPracticeRecordDay> = emptyList()
)
