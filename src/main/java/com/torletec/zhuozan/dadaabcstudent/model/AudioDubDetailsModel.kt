package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A finished dubbing with its pages.
 */
data class AudioDubDetailsModel(
        var dubId: Int = 0,
        var courseId: Int = 0,
        var courseName: String? = null,
        var courseCover: String? = null,
        var studentId: Int = 0,
        var studentName: String? = null,
        var likes: Int = 0,
        var isLiked: Boolean = false,
        var data: List<AudioBookDetailsModelData> = emptyList()
)
