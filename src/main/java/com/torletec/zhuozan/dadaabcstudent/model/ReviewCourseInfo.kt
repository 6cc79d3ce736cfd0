package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A review lesson.
 */
data class ReviewCourseInfo(
        var pic: String? = null,
        var title: String? = null,
        var url: String? = null
)
