package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A recommended dubbing.
 */
data class AudioBookDubbingRecommendModel(
        var dubId: Int = 0,
        var courseId: Int = 0,
        var courseName: String = "",
        var courseSeriesName: String? = null,
        var courseLevelName: String? = null,
        var courseCoverImgUrl: String = "",
        var studentName: String? = null,
        var readerNumber: Int = 0,
        var dubbing: Boolean = false
)
