package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A bound teacher and course, or just a link to choose one.
 */
data class BindSchedule(
        var teacherPhoto: String? = null,
        var teacherName: String? = null,
        var bookTypeName: String? = null,
        var changeCourseUrl: String? = null,
        var toUrl: String? = null,
        var timeLists: List<TimeLists>? = null
)
