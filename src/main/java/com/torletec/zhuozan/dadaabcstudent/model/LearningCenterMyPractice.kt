package com.torletec.zhuozan.dadaabcstudent.model

/**
 * The practice block.
 */
data class LearningCenterMyPractice(
        var title: String? = null,
        var data: LearningCenterMyPracticeData = LearningCenterMyPracticeData()
)
