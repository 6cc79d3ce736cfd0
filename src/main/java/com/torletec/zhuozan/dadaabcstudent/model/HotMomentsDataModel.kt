package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A page of official hot moments.
 */
data class HotMomentsDataModel(
        var hotMomentList: ArrayList<Moment> = ArrayList(),
        var currentPage: Int = 1,
        var totalPage: Int = 1
)
