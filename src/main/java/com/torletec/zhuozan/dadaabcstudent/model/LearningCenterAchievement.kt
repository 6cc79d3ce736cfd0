package com.torletec.zhuozan.dadaabcstudent.model

/**
 * One achievement of the header.
 */
data class LearningCenterAchievement(
        var title: String? = null,
        var value: String? = null,
        var unit: String? = null
)
