package com.torletec.zhuozan.dadaabcstudent.model

/**
 * Answer of a page dubbing.
 */
data class AudioBookDubbingResult(
        var dubId: Int = 0,
        var dubUrl: String? = null,
        var score: Int = 0
)
