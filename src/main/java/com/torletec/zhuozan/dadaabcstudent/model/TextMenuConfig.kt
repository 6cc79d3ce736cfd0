package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A text button a page puts on the toolbar, opening url.
 */
data class TextMenuConfig(
        var title: String? = null,
        var url: String? = null
)
