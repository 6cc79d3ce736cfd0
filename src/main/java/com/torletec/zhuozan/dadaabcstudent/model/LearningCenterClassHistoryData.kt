package com.torletec.zhuozan.dadaabcstudent.model

/**
 * Lessons per period and the advice line.
 */
data class LearningCenterClassHistoryData(
        var remindMessageBold: String = "",
        var remindMessage: String = "",
        var list: List<LearningCenterClassHistoryItem> = emptyList()
)
