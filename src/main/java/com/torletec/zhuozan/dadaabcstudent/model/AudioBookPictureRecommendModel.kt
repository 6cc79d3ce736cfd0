package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A recommended picture book.
 */
data class AudioBookPictureRecommendModel(
        var courseId: Int = 0,
        var courseName: String = "",
        var courseCoverImgUrl: String = "",
        var readerNumber: Int = 0
)
