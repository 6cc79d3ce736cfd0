package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A filter choice.
 */
data class Rule(
        var id: Int = 0,
        var name: String = ""
)
