package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A theme park and its courses.
 */
data class ThemeParkItem(
        var name: String? = null,
        var themeParkList: List<OralPracticeCourseItem>? = null
)
