package com.torletec.zhuozan.dadaabcstudent.model

/**
 * My dubbings of one day.
 */
data class DubbingMyListTimeModel(
        var time: String? = null,
        var list: List<DubbingMyListModel>? = null
)
