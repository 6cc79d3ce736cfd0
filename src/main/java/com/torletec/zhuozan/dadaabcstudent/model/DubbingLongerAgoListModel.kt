package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A page of older dubbings.
 */
data class DubbingLongerAgoListModel(
        var data: List<DubbingMyListTimeModel> = emptyList(),
        var currentPage: Int = 1,
        var totalPage: Int = 1,
        var count: Int = 0
)
