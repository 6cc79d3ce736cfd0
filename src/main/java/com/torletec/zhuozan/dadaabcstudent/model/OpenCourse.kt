package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A public lesson.
 */
data class OpenCourse(
        var id: Int = 0,
        var title: String? = null,
        var description: String? = null,
        var level: String? = null,
        var jumpUrl: String? = null
)
