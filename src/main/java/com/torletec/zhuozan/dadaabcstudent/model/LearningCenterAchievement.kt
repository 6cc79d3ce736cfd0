package com.torletec.zhuozan.dadaabcstudent.model

/**
 * One achievement of the header.
 */
data class LearningCenterAchievement(
        var title: String? = null,
        var number: String? = null,
        var unit: String? = null
)
