package com.torletec.zhuozan.dadaabcstudent.model

/**
 * The talent-show block: moments and new likes.
 */
data class DaTalentShow(
        var items: List<Moment>? = null,
        var newLikes: Int = 0
)
