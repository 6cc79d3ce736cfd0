package com.torletec.zhuozan.dadaabcstudent.model

/**
 * An oral-practice shortcut.
 */
data class Entry(
        var name: String? = null,
        var iconUrl: String? = null,
        var jumpUrl: String? = null
)
