package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A title tab a page puts on the toolbar.
 */
data class JsWebViewTitle(
        var title: String? = null,
        var url: String? = null,
        var selected: Boolean = false
)
