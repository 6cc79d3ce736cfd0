package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A thematic course category.
 */
data class Thematic(
        var bookTypeName: String? = null,
        var bookTypeId: Int = 0,
        var coverDescription: String? = null,
        var coverUrl: String = ""
)
