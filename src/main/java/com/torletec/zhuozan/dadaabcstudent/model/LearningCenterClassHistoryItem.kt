package com.torletec.zhuozan.dadaabcstudent.model

/**
 * Lessons taken in one period.
 */
data class LearningCenterClassHistoryItem(
        var time: String = "",
        var formalLessons: Float = 0f,
        var minorLessons: Float = 0f,
        var evalutionLessons: Float = 0f
)
