/*
 * Declares the sharing calls an implementation provides. All of them except the mini program call
 * take the platform ids to share to. Web pages come in two forms: one with a thumbnail given by
 * address and one with a thumbnail given by drawable resource id.
 */
package com.torletec.zhuozan.share

import android.graphics.Bitmap

/**
 * What can be shared: an image, a web page, a screenshot or a WeChat mini program.
 */
interface IShare {

    fun shareImage(platforms: Array<Int>, shareImage: String, shareTitle: String, shareContent: String, shareWeibo: String?)

    /**
     * Only this form has separate nullable thumbnail and text for Weibo.
     */
    fun shareWebUrl(platforms: Array<Int>, shareTitle: String, shareUrl: String, thumbImage: String, thumbnailWeibo: String?, description: String, shareWeibo: String?)

    fun shareWebUrl(platforms: Array<Int>, shareTitle: String, shareUrl: String, thumbImage: Int, description: String, shareWeibo: String?)

    fun shareScreenshots(platforms: Array<Int>, screenShots: Bitmap, sinaShareContent: String)

    fun shareMiniProgram(miniProgramParam: MiniProgramParam)
}
