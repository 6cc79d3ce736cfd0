/*
 * Holds the recent-lessons block; validate judges it by its replay list alone.
 */
package com.torletec.zhuozan.dadaabcstudent.model

/**
 * The recent-lessons block.
 */
data class LearningCenterRecentClassReplay(
        var title: String? = null,
        var showMore: Boolean = false,
        var data: LearningCenterRecentClassReplayData = LearningCenterRecentClassReplayData()
) {
    /**
     * False when playbackList is null or empty; title and showMore are not checked.
     */
    fun validate(): Boolean = !data.playbackList.isNullOrEmpty()
}
