package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A host a page asks to ping, and the round-trip times (ms) sent back to the page.
 */
data class JsPingServer(
        var url: String = "",
        var time: List<Int>? = null
)
