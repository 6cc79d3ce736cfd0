package com.torletec.zhuozan.dadaabcstudent.model

/**
 * The launcher icon the app should show.
 */
data class Icon(
        var icon: String = ""
)
