package com.torletec.zhuozan.dadaabcstudent.model

/**
 * Answer of a like.
 */
data class GiveLikeResult(
        var isGiveLikeSuccess: Boolean = false,
        var likes: Int = 0
)
