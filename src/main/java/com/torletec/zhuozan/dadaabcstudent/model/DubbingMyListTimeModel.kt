package com.torletec.zhuozan.dadaabcstudent.model

/**
 * My dubbings of one day.
 */
data class DubbingMyListTimeModel(
        var time: String? = null,
        var data: List<DubbingMyListModel> = emptyList()
)
