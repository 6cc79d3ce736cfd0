/*
 * Describes a filter value; both defaults are shared instances with itemId 0 and mutable fields.
 */
package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A filter value; itemId 0 means "all".
 */
data class Condition(
        var itemId: Int = 0,
        var name: String? = null
) {
    companion object {
        val defaultTitle = Condition(0, "全部")
        val defaultLevel = Condition(0, "全部")
    }
}
