package com.torletec.zhuozan.dadaabcstudent.model

/**
 * Review lessons of a course.
 */
data class ReviewCourse(
        var list: List<ReviewCourseInfo>? = null
)
