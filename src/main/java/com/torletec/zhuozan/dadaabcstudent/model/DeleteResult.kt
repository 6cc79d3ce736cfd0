package com.torletec.zhuozan.dadaabcstudent.model

/**
 * Answer of a delete.
 */
data class DeleteResult(
        var result: Boolean = false
)
