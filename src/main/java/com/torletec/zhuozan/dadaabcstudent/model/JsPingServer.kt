package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A host a page asks to ping.
 */
data class JsPingServer(
        var url: String? = null
)
