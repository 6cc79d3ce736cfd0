package com.torletec.zhuozan.dadaabcstudent.model

/**
 * The performance radar.
 */
data class LearningCenterRecentStudyPerformance(
        var title: String? = null,
        var data: LearningCenterRecentStudyPerformanceData? = null
)
