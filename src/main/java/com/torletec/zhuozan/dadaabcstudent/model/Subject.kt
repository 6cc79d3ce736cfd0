package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A small-class lesson (startTime in s).
 */
data class Subject(
        var title: String? = null,
        var timeStr: String? = null,
        var courseName: String? = null,
        var typeName: String? = null,
        var teacherName: String? = null,
        var teacherLogo: String? = null,
        var startTime: Long? = null,
        var classRoom: String? = null
)
