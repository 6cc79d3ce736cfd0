package com.torletec.zhuozan.dadaabcstudent.model

/**
 * The header of the learning centre.
 */
data class LearningCenterBasicInfo(
        var title: String? = null,
        var studentName: String? = null,
        var avatar: String? = null,
        var level: String? = null,
        var learnDays: Int = 0,
        var finishedLessons: Int = 0,
        var achievements: List<LearningCenterAchievement> = emptyList()
)
