package com.torletec.zhuozan.dadaabcstudent.model

/**
 * One achievement of the header.
 */
data class LearningCenterAchievement(
        var title: String = "",
        var number: String = "",
        var unit: String? = null
)
