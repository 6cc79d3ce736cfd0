package com.torletec.zhuozan.dadaabcstudent.model

/**
 * The filter the student picked.
 */
data class AudioBookFilterResult(
        var level: Int = 0,
        var theme: Int = 0,
        var history: Int = 0,
        var series: Int = 0
)
