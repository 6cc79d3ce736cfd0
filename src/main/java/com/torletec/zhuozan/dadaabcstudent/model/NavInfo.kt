package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A service badge.
 */
data class NavInfo(
        var icon: String = "",
        var name: String? = null,
        var flag: Int = 0,
        var url: String? = null
)
