package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A page of picture books.
 */
data class AudioBookList(
        var list: List<AudioBookContent> = emptyList(),
        var currentPage: Int = 1,
        var totalPage: Int = 1,
        var count: Int = 0
)
