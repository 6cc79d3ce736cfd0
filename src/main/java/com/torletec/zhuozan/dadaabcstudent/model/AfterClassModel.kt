package com.torletec.zhuozan.dadaabcstudent.model

/**
 * After-class homework: its sentences and state.
 */
data class AfterClassModel<T>(
        var list: List<T> = emptyList(),
        var courseWareId: String? = null,
        var courseWareName: String? = null,
        var isCompleted: Boolean = false
)
