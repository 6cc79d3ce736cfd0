package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A page of the vertical moment stream.
 */
data class MomentStreamModel(
        var momentList: List<Moment> = emptyList(),
        var currentPage: Int = 1,
        var totalPage: Int = 1
)
