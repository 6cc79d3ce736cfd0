package com.torletec.zhuozan.dadaabcstudent.model

/**
 * Official hot picks.
 */
data class HotMoments(
        var officialChooseMomentList: List<Moment>? = null
)
