package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A recently practised oral course.
 */
data class LearningCenterVoicePracticeItem(
        var courseIdEncrypt: String? = null,
        var bookIdEncrypt: String? = null,
        var courseName: String? = null,
        var bookName: String? = null,
        var imageUrl: String? = null,
        var score: Int = 0,
        var jumpUrl: String? = null,
        var courseCover: String = "",
        var averageScore: String? = null
)
