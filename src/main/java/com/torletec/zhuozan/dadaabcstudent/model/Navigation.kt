package com.torletec.zhuozan.dadaabcstudent.model

/**
 * The three badge groups of the profile tab.
 */
data class Navigation(
        var course: NavigationContent? = null,
        var service: NavigationContent = NavigationContent(),
        var help: NavigationContent? = null
)
