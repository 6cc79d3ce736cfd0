package com.torletec.zhuozan.dadaabcstudent.model

/**
 * Filter choices of the picture-book list.
 */
data class AudioBookFilterRule(
        var level: List<Rule> = emptyList(),
        var theme: List<Rule> = emptyList(),
        var series: List<Rule> = emptyList(),
        var history: List<Rule> = emptyList()
)
