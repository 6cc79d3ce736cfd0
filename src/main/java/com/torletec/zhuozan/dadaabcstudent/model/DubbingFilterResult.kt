package com.torletec.zhuozan.dadaabcstudent.model

/**
 * The community filter the student picked.
 */
data class DubbingFilterResult(
        var level: Int = 0,
        var age: Int = 0,
        var author: Int = 0
)
