/*
 * Sends images, web pages, screenshots and WeChat mini programs through the DadaShare singleton on
 * behalf of one Activity. Each public share method goes straight to the single-platform path when
 * exactly one platform id is given. Otherwise it shows a SharePlatformDialog, and that dialog's
 * onPlatformSelect callback runs the same single-platform path for the id the user picks. Integer
 * ids 1 to 5 become SocializeMedia values in getSocialMedia and are turned back into ids by
 * getPlatformId when results are reported. Every outcome reaches callers only through the
 * shareCallback property, which shareToPlatform's listener reads when the library calls back.
 * initConfig installs the configuration DadaShare shares with.
 */
package com.torletec.zhuozan.share

import android.app.Activity
import android.graphics.Bitmap
import android.text.TextUtils
import com.torletec.socialize.share.core.DadaShare
import com.torletec.socialize.share.core.DadaShareConfiguration
import com.torletec.socialize.share.core.ShareListeners
import com.torletec.socialize.share.core.SocializeMedia
import com.torletec.socialize.share.core.handler.qq.ShareSettings
import com.torletec.socialize.share.core.shareparam.BaseShareParam
import com.torletec.socialize.share.core.shareparam.ShareImage
import com.torletec.socialize.share.core.shareparam.ShareMiniProgram
import com.torletec.socialize.share.core.shareparam.ShareParamImage
import com.torletec.socialize.share.core.shareparam.ShareParamMiniProgram
import com.torletec.socialize.share.core.shareparam.ShareParamWebPage
import com.torletec.zhuozan.framwork.helper.CommonHelper

/**
 * The activity is used both as the share host passed to DadaShare and as the owner of each
 * platform dialog.
 */
class CommonShareHelper(private val activity: Activity) : IShare {
    /**
     * ALL_PLATFORM holds ids 1 to 5, the same ids getSocialMedia maps, so passing it offers all
     * five platforms in the dialog.
     */
    companion object {
        //平台顺序: 微信好友，微信朋友圈，新浪微博，qq，qq空间
        val ALL_PLATFORM = arrayOf(
                1,
                2,
                3,
                4,
                5
        )

        /**
         * The configuration is built on CommonHelper.context, not on an activity, and is set
         * globally on the DadaShare instance; the third Sina argument is passed as null.
         */
        fun initConfig(sinaAppKey: String,
                       sinaRedirectUrl: String,
                       qqAppId: String,
                       wechatAppId: String) {
            DadaShare.getInstance().setConfiguration(
                    DadaShareConfiguration.Builder(CommonHelper.context)
                            .setSina(sinaAppKey, sinaRedirectUrl, null)
                            .setQq(qqAppId)
                            .setWeChat(wechatAppId)
                            .build()
            )
        }
    }

    /**
     * 微信分享取消时默认按成功处理.
     */
    var weChatAlwaysSuccess = true

    /**
     * Receives the success flag, the library's code (or -250 on cancel), and the platform id from
     * getPlatformId, which is 0 for media outside ids 1 to 5, such as the mini program. When left
     * null, results are dropped.
     */
    var shareCallback: ((success: Boolean, code: Int, socialMedia: Int) -> Unit)? = null

    /**
     * 分享图片
     * @param shareTitle 分享标题
     */
    override fun shareImage(platforms: Array<Int>, shareImage: String, shareTitle: String, shareContent: String, shareWeibo: String?) {
        // Any size other than one, including an empty array, goes through the selection dialog.
        if (platforms.size == 1) {
            isNeedAddWeiboPrefixWhenShareImage(platforms[0], shareImage, shareTitle, shareContent, shareWeibo)
        } else {
            shareImageToMultiplePlatforms(platforms, shareImage, shareTitle, shareContent, shareWeibo)
        }
    }

    /**
     * An id that getSocialMedia does not know yields null, so nothing is shared and shareCallback
     * is never called.
     */
    private fun shareImageToSinglePlatform(platformId: Int, shareImageUrl: String, shareTitle: String, shareContent: String) {
        val channel = getSocialMedia(platformId)
        // The URL is given both to the param constructor and as the attached ShareImage; the
        // content becomes the description.
        val image = ShareParamImage(shareTitle, shareContent, shareImageUrl)
        image.setImage(ShareImage(shareImageUrl))
        channel?.let { shareToPlatform(it, image) }
    }

    private fun shareImageToMultiplePlatforms(platforms: Array<Int>, shareImage: String, shareTitle: String, shareContent: String, shareWeibo: String?) {
        // The lambda captures all arguments, so the share happens later, only if and when the user
        // picks a platform.
        val dialog = SharePlatformDialog(activity, platforms)
        dialog.onPlatformSelect = { selectPlatform: Int ->
            isNeedAddWeiboPrefixWhenShareImage(selectPlatform, shareImage, shareTitle, shareContent, shareWeibo)
        }
        safelyShowPlatformDialog(dialog, activity)
    }

    /**
     * Picks the text by id. For example, title "A" with shareWeibo " #t" gives "A #t" for Weibo,
     * and a null shareWeibo gives just "A"; other platforms get shareContent unchanged.
     */
    private fun isNeedAddWeiboPrefixWhenShareImage(selectPlatform: Int, shareImage: String, shareTitle: String, shareContent: String, shareWeibo: String?) {
        // 3: 新浪微博
        if (selectPlatform == 3) {
            // Weibo shows its text instead of the card content, so the title is joined with
            // shareWeibo (nothing is added when there is none).
            shareImageToSinglePlatform(selectPlatform, shareImage, shareTitle, shareTitle + (shareWeibo ?: ""))
        } else {
            shareImageToSinglePlatform(selectPlatform, shareImage, shareTitle, shareContent)
        }
    }

    /**
     *  @param shareUrl 分享的url
     *  @param shareTitle 标题
     *  @param thumbImage 缩略图
     *  @param thumbnailWeibo 分享到微博时使用的缩略图
     */
    override fun shareWebUrl(platforms: Array<Int>, shareTitle: String, shareUrl: String, thumbImage: String, thumbnailWeibo: String?, description:String, shareWeibo: String?) {
        // Thumbnail choice and the Weibo text are both decided in
        // isNeedAddWeiboPrefixWhenShareUrl, for the direct path and for the dialog path alike.
        if (platforms.size == 1) {
            isNeedAddWeiboPrefixWhenShareUrl(platforms[0], thumbnailWeibo, shareTitle, shareUrl, description, shareWeibo, thumbImage)
        } else {
            shareWebUrlToMultiplePlatforms(platforms, shareTitle, shareUrl, thumbImage, thumbnailWeibo, description, shareWeibo)
        }
    }

    /**
     * @param shareTitle 分享标题
     * @param shareUrl 分享的url
     * @param thumbImage 缩略图资源id
     */
    override fun shareWebUrl(platforms: Array<Int>, shareTitle: String, shareUrl: String, thumbImage: Int, description: String, shareWeibo: String?) {
        // This resource-id overload repeats the Weibo rule inline: for id 3 the description is
        // replaced by the title plus shareWeibo. It has no separate Weibo thumbnail.
        if (platforms.size == 1) {
            if (platforms[0] == 3) {
                shareWebUrlToSinglePlatform(platforms[0], shareTitle, shareUrl, thumbImage, shareTitle + (shareWeibo ?: ""))
            } else {
                shareWebUrlToSinglePlatform(platforms[0], shareTitle, shareUrl, thumbImage, description)
            }
        } else {
            shareWebUrlToMultiplePlatforms(platforms, shareTitle, shareUrl, thumbImage, description, shareWeibo)
        }
    }

    /**
     * Same flow as the image dialog; the string thumbnail variant is kept apart from the
     * resource-id variant by overload resolution on thumbImage.
     */
    private fun shareWebUrlToMultiplePlatforms(platforms: Array<Int>, shareTitle: String, shareUrl: String, thumbImage: String, thumbnailWeibo: String?, description: String, shareWeibo: String?) {
        val dialog = SharePlatformDialog(activity, platforms)
        dialog.onPlatformSelect = { selectPlatform: Int ->
            isNeedAddWeiboPrefixWhenShareUrl(selectPlatform, thumbnailWeibo, shareTitle, shareUrl, description, shareWeibo, thumbImage)
        }
        safelyShowPlatformDialog(dialog, activity)
    }

    /**
     * For Weibo, thumbnailWeibo replaces thumbImage only when it is non-empty, and it is non-null
     * at that point. Other platforms always use thumbImage and the plain description.
     */
    private fun CommonShareHelper.isNeedAddWeiboPrefixWhenShareUrl(selectPlatform: Int, thumbnailWeibo: String?, shareTitle: String, shareUrl: String, description: String, shareWeibo: String?, thumbImage: String) {
        if (selectPlatform == 3) {
            if (thumbnailWeibo.isNullOrEmpty()) {
                shareWebUrlToSinglePlatform(selectPlatform, shareTitle, shareUrl, thumbImage, shareTitle + (shareWeibo ?: ""))
            } else {
                shareWebUrlToSinglePlatform(selectPlatform, shareTitle, shareUrl, thumbnailWeibo!!, shareTitle + (shareWeibo ?: ""))
            }
        } else {
            shareWebUrlToSinglePlatform(selectPlatform, shareTitle, shareUrl, thumbImage, description)
        }
    }

    /**
     * Resource-id counterpart of the dialog flow above; the Weibo text rule matches the direct
     * path in the Int overload of shareWebUrl.
     */
    private fun shareWebUrlToMultiplePlatforms(platforms: Array<Int>, shareTitle: String, shareUrl: String, thumbImage: Int, description: String, shareWeibo: String?) {
        val dialog = SharePlatformDialog(activity, platforms)
        dialog.onPlatformSelect = { selectPlatform: Int ->
            if (selectPlatform == 3) {
                shareWebUrlToSinglePlatform(selectPlatform, shareTitle, shareUrl, thumbImage, shareTitle + (shareWeibo ?: ""))
            } else {
                shareWebUrlToSinglePlatform(
                    selectPlatform,
                    shareTitle,
                    shareUrl,
                    thumbImage,
                    description
                )
            }
        }
        safelyShowPlatformDialog(dialog, activity)
    }

    /**
     * The two shareWebUrlToSinglePlatform overloads differ only in whether the ShareImage is built
     * from a URL string or from a drawable resource id.
     */
    private fun shareWebUrlToSinglePlatform(platformId: Int, title: String, shareUrl: String, shareThumbnail: String, shareDescription: String) {
        val channel = getSocialMedia(platformId)
        val page = ShareParamWebPage(title, shareDescription, shareUrl)
        page.setImage(ShareImage(shareThumbnail))
        channel?.let { shareToPlatform(it, page) }
    }

    private fun shareWebUrlToSinglePlatform(platformId: Int, title: String, shareUrl: String, shareThumbnail: Int, shareDescription: String) {
        val channel = getSocialMedia(platformId)
        val page = ShareParamWebPage(title, shareDescription, shareUrl)
        page.setImage(ShareImage(shareThumbnail))
        channel?.let { shareToPlatform(it, page) }
    }

    /**
     * @param screenShots 要分享的图片
     * @param sinaShareContent 分享到微博的文字
     */
    override fun shareScreenshots(platforms: Array<Int>, screenShots: Bitmap, sinaShareContent: String) {
        // Screenshots have no per-platform text beyond sinaShareContent, so the single and dialog
        // paths call the same helper.
        if (platforms.size == 1) {
            shareScreenshotsToSinglePlatform(platforms[0], screenShots, sinaShareContent)
        } else {
            shareScreenshotsToMultiPlatform(platforms, screenShots, sinaShareContent)
        }
    }

    private fun shareScreenshotsToMultiPlatform(platforms: Array<Int>, screenShots: Bitmap, sinaShareContent: String) {
        val dialog = SharePlatformDialog(activity, platforms)
        dialog.onPlatformSelect = { selectPlatform: Int -> shareScreenshotsToSinglePlatform(selectPlatform, screenShots, sinaShareContent) }
        safelyShowPlatformDialog(dialog, activity)
    }

    /**
     * 带有finish状态检查的显示平台对话框.
     * @param sharePlatformDialog 需要显示的对话框.
     * @param activity 最后需要check的activity.
     */
    private fun safelyShowPlatformDialog(sharePlatformDialog: SharePlatformDialog, activity: Activity) {
        // When the activity is finishing, the dialog is not shown, so no share starts and
        // shareCallback is not called.
        if (!activity.isFinishing) {
            sharePlatformDialog.show()
        }
    }

    private fun shareScreenshotsToSinglePlatform(
        platformId: Int,
        screenShots: Bitmap,
        sinaShareContent: String
    ) {
        // QQ Zone is not shared to directly. Id 5 is rewritten to QQ (4) with the global
        // ShareSettings.useScreenshotMode flag on; other shares turn it off again.
        var platformId = platformId
        // 5: qq空间, 4: qq
        ShareSettings.useScreenshotMode = platformId == 5 //强制使用截屏才能分享Qzone
        // For example, id 5 sets the flag true and shares through QQ; a later share with id 4 sets
        // it false again. Because the flag is set on every screenshot share, it never keeps an
        // earlier value.
        if (platformId == 5) {
            platformId = 4
        }
        val channel = getSocialMedia(platformId)
        // Only Weibo gets text: an empty title with sinaShareContent as content. Other platforms
        // receive the bitmap alone.
        val image =
            if (platformId == 3) ShareParamImage("", sinaShareContent) else ShareParamImage()
        image.setImage(ShareImage(screenShots))
        channel?.let { shareToPlatform(it, image) }
    }

    /**
     * Turns ids into media: 1 WeChat friend, 2 WeChat moments, 3 Sina Weibo, 4 QQ, 5 QQ Zone. Any
     * other id gives null, which every caller treats as "do not share".
     */
    private fun getSocialMedia(platformId: Int): SocializeMedia? {
        return when (platformId) {
            1 -> SocializeMedia.WEIXIN
            2 -> SocializeMedia.WEIXIN_MONMENT
            3 -> SocializeMedia.SINA
            4 -> SocializeMedia.QQ
            5 -> SocializeMedia.QZONE
            else -> null
        }
    }

    /**
     * Inverse of getSocialMedia for reporting; any other media, such as WEIXIN_MINI_PROGRAM,
     * reports 0.
     */
    private fun getPlatformId(media: SocializeMedia): Int {
        return when (media) {
            SocializeMedia.WEIXIN -> 1
            SocializeMedia.WEIXIN_MONMENT -> 2
            SocializeMedia.SINA -> 3
            SocializeMedia.QQ -> 4
            SocializeMedia.QZONE -> 5
            else -> 0
        }
    }

    /**
     * Only WeChat mini program sharing is supported here; the platform is fixed, and no dialog is
     * shown.
     */
    override fun shareMiniProgram(miniProgramParam: MiniProgramParam) {
        val shareParam = ShareParamMiniProgram()
        shareParam.setUserName(miniProgramParam.userName)
        shareParam.setPath(miniProgramParam.path)
        val miniProgram = ShareMiniProgram()
        miniProgram.setTitle(miniProgramParam.title)
        miniProgram.setDescription(miniProgramParam.description)
        miniProgram.setWebPageUrl(miniProgramParam.webPageUrl)
        miniProgram.setMiniProgramType(miniProgramParam.miniProgramType)
        // A thumbnail resource id takes priority over a URL. With neither one set, the method
        // returns before sharing, and shareCallback is not called.
        if (miniProgramParam.thumbnailResId != null) {
            miniProgram.setImage(ShareImage(miniProgramParam.thumbnailResId))
        } else if (!TextUtils.isEmpty(miniProgramParam.thumbnailUrl)) {
            miniProgram.setImage(ShareImage(miniProgramParam.thumbnailUrl))
        } else {
            //一定要设置缩略图
            return
        }
        shareParam.setMiniProgram(miniProgram)
        // The mini program object is attached only after its image is set, so every share sent
        // here carries a thumbnail.
        shareToPlatform(SocializeMedia.WEIXIN_MINI_PROGRAM, shareParam)
    }

    private fun shareToPlatform(media: SocializeMedia, shareParam: BaseShareParam) {
        // Results are reported for the requested media captured from the enclosing call, not for
        // the type argument the library passes back.
        DadaShare.getInstance().share(activity, media, shareParam, object : ShareListeners.ShareListener {
            override fun onStart(type: SocializeMedia) {
            }

            override fun onProgress(type: SocializeMedia, result: String?) {

            }

            // The library's code is passed through unchanged, together with success = true.
            override fun onSuccess(type: SocializeMedia, errorcode: Int) {
                shareCallback?.invoke(true, errorcode, getPlatformId(media))
            }

            // Cancel always reports code -250. For example, with weChatAlwaysSuccess on,
            // cancelling a moments share gives (true, -250, 2), a QQ cancel gives (false, -250,
            // 4), and a mini program cancel gives (true, -250, 0).
            override fun onCancel(type: SocializeMedia) {
                if (weChatAlwaysSuccess && (media == SocializeMedia.WEIXIN || media == SocializeMedia.WEIXIN_MONMENT || media == SocializeMedia.WEIXIN_MINI_PROGRAM)) {
                    shareCallback?.invoke(true, -250, getPlatformId(media))
                } else {
                    shareCallback?.invoke(false, -250, getPlatformId(media))
                }
            }

            // The throwable is not forwarded; callers see only false, the code and the platform
            // id.
            override fun onError(type: SocializeMedia, errorCode: Int, throwable: Throwable?) {
                shareCallback?.invoke(false, errorCode, getPlatformId(media))
            }
        })
    }
}
