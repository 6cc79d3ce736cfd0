package com.torletec.zhuozan.dadaabcstudent.model

/**
 * An exclusive-service card (my lessons, book lessons, ...).
 */
data class ExclusiveModel(
        var id: Int = 0,
        var title: String? = null,
        var desc: String? = null,
        var coverUrl: String? = null,
        var reminder: Boolean? = false,
        var jumpPage: String? = null
)
