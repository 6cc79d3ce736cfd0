package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A page of my collected picture books.
 */
data class MyPictureLikesListModel<T>(
        var currentPage: Int = 1,
        var totalPage: Int = 1,
        var count: Int = 0,
        var data: List<T> = emptyList()
)
