package com.torletec.zhuozan.dadaabcstudent.model

/**
 * Oral-practice numbers and recent courses.
 */
data class LearningCenterVoicePractice(
        var voiceTrainingPracticeTimes: String = "0",
        var averageScore: String = "0",
        var list: List<LearningCenterVoicePracticeItem> = emptyList()
)
