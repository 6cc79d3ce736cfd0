/*
 * Holds one of the student's dubbings, or a day header when only time is set.
 */
package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A dubbing of mine (or a day header when only time is set).
 */
data class DubbingMyListModel(
        var time: String? = null,
        var dubId: Int = 0,
        var courseId: Int = 0,
        var courseName: String = "",
        var courseSeriesName: String? = null,
        var courseLevelName: String? = null,
        var courseCover: String? = null,
        var finishPercent: Int = 0,
        var likes: Int = 0,
        var liked: Boolean = false
) {
    /**
     * Read-only view of liked under a Boolean name; it has no backing field, so it follows later
     * changes to liked.
     */
    val isLiked: Boolean
        get() = liked
}
