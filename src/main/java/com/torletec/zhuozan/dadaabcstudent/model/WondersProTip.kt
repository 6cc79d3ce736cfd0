package com.torletec.zhuozan.dadaabcstudent.model

/**
 * The Wonders course tip pop-up.
 */
data class WondersProTip(
        var courseCategoryName: String? = null,
        var text: String? = null,
        var jumpUrl: String? = null
)
