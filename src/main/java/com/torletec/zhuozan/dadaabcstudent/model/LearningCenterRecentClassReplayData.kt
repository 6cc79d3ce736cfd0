package com.torletec.zhuozan.dadaabcstudent.model

/**
 * Recent lesson replays and homework state.
 */
data class LearningCenterRecentClassReplayData(
        var jumpUrl: String? = null,
        var playbackList: List<LearningCenterRecentClassReplayDataItem>? = null,
        var unfinishedHomeworkCount: Int = 0,
        var myHomeworkLink: String = ""
)
