package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A book of a textbook.
 */
data class OralPracticeCourseItem(
        var name: String? = null,
        var imageUrl: String? = null,
        var textbookIdEncrypt: String? = null,
        var bookIdEncrypt: String? = null,
        var courseWareIdEncrypt: String? = null,
        var booksNum: Int = 0,
        var courseWareNum: Int = 0,
        var completeNum: Int = 0,
        var totalNum: Int = 0,
        var id: Int = 0,
        var coverUrl: String? = null,
        var textbookName: String? = null,
        var bookName: String? = null,
        var coursewareIdEncrypt: String? = null,
        var coursewareName: String? = null,
        var link: String? = null,
        var title: String? = null
)
