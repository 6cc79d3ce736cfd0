package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A home shortcut.
 */
data class ShortcutModel(
        var id: Int = 0,
        var coverUrl: String? = null,
        var moduleName: String? = null,
        var jumpUrl: String? = null
)
