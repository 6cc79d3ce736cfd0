package com.torletec.zhuozan.dadaabcstudent.model

/**
 * Sub-scores of one evaluation.
 */
data class EvaluationResultBean(
        var fluency: Int = 0,
        var integrity: Int = 0,
        var speed: Int = 0,
        var overall: Int = 0,
        var words: ArrayList<EvaluateResult>? = null
)
