package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A mall entry.
 */
data class HomeMallItem(
        var id: Int = 0,
        var coverUrl: String = "",
        var name: String? = null,
        var jumpUrl: String? = null
)
