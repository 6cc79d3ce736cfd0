package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A picture book in the list.
 */
data class AudioBookContent(
        var courseId: Int = 0,
        var courseCover: String? = null,
        var courseNameEn: String? = null,
        var level: String? = null,
        var readerNum: Int = 0
)
