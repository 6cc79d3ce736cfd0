package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A page of books of a textbook.
 */
data class OralPracticeCourseModel(
        var list: List<OralPracticeCourseItem> = emptyList(),
        var total: Int = 0
)
