package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A course package and its chapters.
 */
data class CourseInfo(
        var courseCategoryId: Int = 0,
        var nameCn: String? = null,
        var nameEn: String? = null,
        var pic: String? = null,
        var introduction: String? = null,
        var courseList: List<CourseItem>? = null,
        var reviewEncryptId: String? = null
)
