package com.torletec.zhuozan.dadaabcstudent.model

/**
 * Support tickets of one kind.
 */
data class MyProblemFoundation(
        var list: List<ProblemInfo> = emptyList()
)
