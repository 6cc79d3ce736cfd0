package com.torletec.zhuozan.dadaabcstudent.model

/**
 * Which main tabs show a dot.
 */
data class TabBadges(
        var home: Boolean = false,
        var reservation: Boolean = false,
        var learnCenter: Boolean = false,
        var service: Boolean = false,
        var profile: Boolean = false,
        var basicInfo: Boolean = false
)
