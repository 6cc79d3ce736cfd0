package com.torletec.zhuozan.dadaabcstudent.model

/**
 * Oral-practice and picture-book numbers.
 */
data class LearningCenterMyPracticeData(
        var voicePractice: LearningCenterVoicePractice = LearningCenterVoicePractice(),
        var pictureBook: LearningCenterPictureBook = LearningCenterPictureBook()
)
