/*
 * Describes a lesson badge; its helpers turn a null icon or name into an empty string.
 */
package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A lesson badge (replay, homework, ...).
 */
data class Badge(
        var icon: String? = null,
        var name: String? = null,
        var url: String? = null,
        var completed: Int = 0
) {
    fun notEmptyIcon(): String = icon ?: ""
    
    fun notEmptyName(): String = name ?: ""
}
