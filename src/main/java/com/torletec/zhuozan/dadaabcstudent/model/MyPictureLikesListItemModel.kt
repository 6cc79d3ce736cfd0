package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A collected picture book.
 */
data class MyPictureLikesListItemModel(
        var courseId: Int = 0,
        var courseName: String? = null,
        var courseCover: String? = null,
        var readerNum: Int = 0,
        var finishPercent: Int? = null
)
