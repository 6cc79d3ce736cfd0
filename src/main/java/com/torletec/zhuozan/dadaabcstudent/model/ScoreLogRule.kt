package com.torletec.zhuozan.dadaabcstudent.model

/**
 * How many gold coins a score earns.
 */
data class ScoreLogRule(
        var key: String? = null,
        var rules: List<ScoreLogRuleItem> = emptyList(),
        var pictureBook: String? = null
)
