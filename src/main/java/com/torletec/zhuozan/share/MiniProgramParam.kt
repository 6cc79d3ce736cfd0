/*
 * Immutable bundle of everything shareMiniProgram needs; thumbnailUrl and thumbnailResId are both
 * optional.
 */
package com.torletec.zhuozan.share

/**
 * A WeChat mini program to share: which program and page, the card's texts and its thumbnail
 * (a resource id or an image address).
 */
class MiniProgramParam(
        val thumbnailUrl: String?,
        val miniProgramType: Int,
        val userName: String,
        val path: String,
        val title: String,
        val description: String,
        webpageUrl: String = "",
        val thumbnailResId: Int? = null
) {
    /**
     * The webpageUrl parameter is kept only under this name and defaults to an empty string.
     */
    val webPageUrl: String = webpageUrl
}
