package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A page of textbooks.
 */
data class OralPracticeTeachingMaterialModel(
        var list: List<OralPracticeTeachingMaterialItem> = emptyList(),
        var total: Int = 0
)
