package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A page of the dubbing community.
 */
data class DubbingCircleList(
        var list: List<DubbingCircleContent> = emptyList(),
        var currentPage: Int = 1,
        var totalPage: Int = 1,
        var count: Int = 0
)
