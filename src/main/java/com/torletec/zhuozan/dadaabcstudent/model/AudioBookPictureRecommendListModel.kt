package com.torletec.zhuozan.dadaabcstudent.model

/**
 * Recommended picture books.
 */
data class AudioBookPictureRecommendListModel(
        var list: List<AudioBookPictureRecommendModel> = emptyList()
)
