package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A weekly lesson time.
 */
data class TimeLists(
        var week: Int? = null,
        var startTime: String? = null,
        var endTime: String? = null
)
