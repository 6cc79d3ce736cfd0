package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A picture-book banner.
 */
data class Advertisement(
        var id: Int = 0,
        var coverUrl: String = "",
        var jumpUrl: String? = null
)
