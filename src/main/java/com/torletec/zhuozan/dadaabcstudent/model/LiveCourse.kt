package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A live public lesson on the home tab (startTime in s).
 */
data class LiveCourse(
        var id: Int = 0,
        var title: String? = null,
        var coverUrl: String = "",
        var avatarUrl: String = "",
        var teacherName: String? = null,
        var remindNumber: Int = 0,
        var startTime: Long = 0,
        var jumpUrl: String? = null
)
