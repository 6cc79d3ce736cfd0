package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A recorded video.
 */
data class DaTalentShowVideo(
        var videoId: String = "",
        var videoUrl: String? = null,
        var coverUrl: String? = null,
        var duration: Long = 0
)
