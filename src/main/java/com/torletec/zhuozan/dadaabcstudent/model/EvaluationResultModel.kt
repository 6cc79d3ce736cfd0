package com.torletec.zhuozan.dadaabcstudent.model

/**
 * The evaluator's answer.
 */
data class EvaluationResultModel(
        var result: EvaluationResultBean? = null,
        var tokenId: String? = null
)
