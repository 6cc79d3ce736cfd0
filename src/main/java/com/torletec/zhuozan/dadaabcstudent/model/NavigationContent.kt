package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A titled group of navigation badges.
 */
data class NavigationContent(
        var title: String? = null,
        var navigationBadges: List<NavigationBadge> = emptyList()
)
