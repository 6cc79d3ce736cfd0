package com.torletec.zhuozan.dadaabcstudent.model

/**
 * An oral-practice banner.
 */
data class Banner(
        var id: Int = 0,
        var coverUrl: String? = null,
        var jumpUrl: String? = null
)
