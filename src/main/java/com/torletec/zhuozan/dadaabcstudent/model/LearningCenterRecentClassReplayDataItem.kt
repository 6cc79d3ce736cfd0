package com.torletec.zhuozan.dadaabcstudent.model

/**
 * One lesson replay.
 */
data class LearningCenterRecentClassReplayDataItem(
        var videoCover: String = "",
        var bookName: String? = null,
        var classDate: Long = 0,
        var jumpUrl: String? = null
)
