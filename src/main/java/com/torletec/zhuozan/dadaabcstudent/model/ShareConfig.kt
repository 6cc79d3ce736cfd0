package com.torletec.zhuozan.dadaabcstudent.model

/**
 * What a page asks to share.
 */
data class ShareConfig(
        var title: String = "",
        var shareUrl: String = "",
        var type: Int? = null,
        var shareImageUrl: String? = null,
        var thumbnailImageUrl: String? = null,
        var thumbnailWeibo: String? = null,
        var description: String? = null,
        var shareWeibo: String? = null,
        var miniAppID: String? = null,
        var miniAppPath: String? = null,
        var miniAppType: Int = 0
)
