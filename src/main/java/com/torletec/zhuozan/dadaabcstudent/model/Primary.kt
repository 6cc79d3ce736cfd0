package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A major course.
 */
data class Primary(
        var cnName: String? = null,
        var enName: String? = null,
        var introduction: String? = null,
        var pic: String? = null,
        var toUrl: String? = null
)
