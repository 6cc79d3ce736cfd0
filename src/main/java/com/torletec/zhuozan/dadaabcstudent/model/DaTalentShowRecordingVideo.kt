package com.torletec.zhuozan.dadaabcstudent.model

/**
 * My recorded videos of one lesson.
 */
data class DaTalentShowRecordingVideo(
        var subjectName: String? = null,
        var subjectCoverUrl: String? = null,
        var subjectStartTime: String = "",
        var data: List<DaTalentShowVideo> = emptyList()
)
