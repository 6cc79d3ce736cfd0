package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A page of picture books read longer ago.
 */
data class AudioBookLongerAgoListModel(
        var data: List<AudioBookMyListModel> = emptyList(),
        var currentPage: Int = 1,
        var totalPage: Int = 1,
        var count: Int = 0
)
