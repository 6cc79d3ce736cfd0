package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A picture book I read.
 */
data class AudioBookMyListModel(
        var courseId: Int = 0,
        var courseName: String = "",
        var courseSeriesName: String? = null,
        var courseLevelName: String? = null,
        var courseCover: String? = null,
        var finishPercent: Int = 0,
        var time: String? = null
)
