package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A page of the students' choice grid.
 */
data class StudentChoose(
        var momentList: List<Moment>? = null,
        var currentPage: Int = 1,
        var totalPage: Int = 1
)
