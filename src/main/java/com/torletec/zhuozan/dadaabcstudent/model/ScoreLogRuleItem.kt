package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A score range and its gold coins.
 */
data class ScoreLogRuleItem(
        var minScore: Int = 0,
        var maxScore: Int = 100,
        var goldCoin: Int = 0
)
