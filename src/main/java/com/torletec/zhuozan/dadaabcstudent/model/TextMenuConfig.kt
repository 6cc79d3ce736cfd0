package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A text button a page puts on the toolbar.
 */
data class TextMenuConfig(
        var text: String? = null,
        var color: String? = null,
        var callbackName: String? = null
)
