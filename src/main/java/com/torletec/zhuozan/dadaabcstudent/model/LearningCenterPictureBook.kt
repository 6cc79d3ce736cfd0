package com.torletec.zhuozan.dadaabcstudent.model

/**
 * Picture-book numbers.
 */
data class LearningCenterPictureBook(
        var finishedPictureBooksCount: String = "0",
        var finishedDubbingCount: String = "0",
        var likes: String = "0"
)
