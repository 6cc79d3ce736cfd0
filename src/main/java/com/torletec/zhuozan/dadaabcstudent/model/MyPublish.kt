package com.torletec.zhuozan.dadaabcstudent.model

/**
 * My published moments and their likes.
 */
data class MyPublish(
        var momentList: MutableList<Moment?>? = null,
        var historyLikes: Int = 0,
        var newLikes: Int = 0,
        var currentPage: Int = 1,
        var totalPage: Int = 1
)
