package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A list answer.
 */
data class FoundationModel<T>(
        var list: List<T> = emptyList()
)
