package com.torletec.zhuozan.dadaabcstudent.model

/**
 * The lesson-history chart.
 */
data class LearningCenterClassHistory(
        var title: String? = null,
        var data: LearningCenterClassHistoryData = LearningCenterClassHistoryData()
)
