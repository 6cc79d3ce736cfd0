package com.torletec.zhuozan.dadaabcstudent.model

/**
 * One navigation entry: icon, title, link and its "new" dot.
 */
data class NavigationBadge(
        var id: Int = 0,
        var title: String? = null,
        var icon: String? = null,
        var jumpUrl: String? = null,
        var isNew: Boolean = false
)
