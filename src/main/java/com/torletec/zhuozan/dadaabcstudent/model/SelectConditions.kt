package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A filter group of the thematic list.
 */
data class SelectConditions(
        var title: String? = null,
        var conditions: List<Condition>? = null
)
