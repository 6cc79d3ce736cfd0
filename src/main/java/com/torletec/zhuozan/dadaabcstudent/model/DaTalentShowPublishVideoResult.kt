package com.torletec.zhuozan.dadaabcstudent.model

/**
 * Answer of publishing a video.
 */
data class DaTalentShowPublishVideoResult(
        var result: Boolean = false,
        var momentId: Int = 0
)
