package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A service badge.
 */
data class NavInfo(
        var icon: String? = null,
        var name: String? = null,
        var flag: Boolean = false,
        var url: String? = null
)
