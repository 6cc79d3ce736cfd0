package com.torletec.zhuozan.dadaabcstudent.model

/**
 * What a page asks to open in oral practice.
 */
data class EvaluateConfig(
        var courseId: String? = null,
        var bookCategoryId: String? = null,
        var courseTitle: String? = null,
        var courseImageURL: String? = null,
        var courseType: Int = 0,
        var bookName: String? = null,
        var entrance: String? = null
)
