package com.torletec.zhuozan.dadaabcstudent.model

/**
 * How many gold coins a score earns.
 */
data class ScoreLogRule(
        var key: String? = null,
        var rules: List<ScoreLogRuleItem> = emptyList(),
        var voicePractice: String? = null,
        var pictureBook: String? = null
)
