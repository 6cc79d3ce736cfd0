package com.torletec.zhuozan.dadaabcstudent.model

/**
 * Filter choices of the dubbing community.
 */
data class CircleOfDubbingFilterRule(
        var level: List<Rule> = emptyList(),
        var age: List<Rule> = emptyList(),
        var author: List<Rule> = emptyList()
)
