package com.torletec.zhuozan.dadaabcstudent.model

/**
 * Recommended dubbings.
 */
data class AudioBookDubbingRecommendListModel(
        var list: List<AudioBookDubbingRecommendModel> = emptyList()
)
