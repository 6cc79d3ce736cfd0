package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A section of the oral home: textbooks, books or courseware.
 */
data class OperatingConfig(
        var name: String? = null,
        var type: Int = 0,
        var textbookList: List<OralPracticeTeachingMaterialItem>? = null,
        var bookList: List<OralPracticeCourseItem>? = null,
        var coursewareList: List<OralPracticeUnitItem>? = null
)
