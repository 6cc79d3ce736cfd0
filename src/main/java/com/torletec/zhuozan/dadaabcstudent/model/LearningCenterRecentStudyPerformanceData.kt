package com.torletec.zhuozan.dadaabcstudent.model

/**
 * Teacher ratings 0-5 and when they were given (s).
 */
data class LearningCenterRecentStudyPerformanceData(
        var dataUpdatedTime: Long = 0,
        var interaction: Float = 0f,
        var enthusiasm: Float = 0f,
        var pleasantness: Float = 0f,
        var attention: Float = 0f,
        var expression: Float = 0f
)
