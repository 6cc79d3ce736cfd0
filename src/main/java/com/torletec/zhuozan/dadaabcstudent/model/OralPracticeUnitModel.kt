package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A page of units of a book.
 */
data class OralPracticeUnitModel(
        var list: List<OralPracticeUnitItem> = emptyList(),
        var total: Int = 0
)
