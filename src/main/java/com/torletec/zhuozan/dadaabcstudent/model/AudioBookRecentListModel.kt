package com.torletec.zhuozan.dadaabcstudent.model

/**
 * Picture books read lately.
 */
data class AudioBookRecentListModel(
        var list: List<AudioBookMyListModel> = emptyList()
)
