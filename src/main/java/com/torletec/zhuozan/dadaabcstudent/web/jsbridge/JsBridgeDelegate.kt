/*
 * Declares the operations an implementer must provide for this bridge: opening other screens and
 * web views, sharing, payment, media, speech and projection features, login and logout, and
 * changes to the current page's title, menus and refresh. Many arguments arrive as raw strings,
 * such as JSON configs and callback names, and the interface fixes only their types, leaving
 * parsing and any reply to the implementation.
 */
package com.torletec.zhuozan.dadaabcstudent.web.jsbridge

import com.torletec.zhuozan.dadaabcstudent.model.ShareConfig
import com.torletec.zhuozan.dadaabcstudent.model.TextMenuConfig
import com.torletec.zhuozan.webview.DaDaWebViewConfig
import com.torletec.zhuozan.widget.popupwindow.MenuConfig

interface JsBridgeDelegate {

    /**
     * The callback is passed as a String name rather than a function type, a pattern repeated by
     * the other callback and callbackName parameters below.
     */
    fun ping(ipList: String, pingLimit: Int, pingTimeout: Int, callback: String)
    fun gotoPictureBookDetail(id: Int, type: Int)
    /**
     * Of the fourteen parameters only image, thumbnailImageUrlWeibo, shareWeibo, miniAppID,
     * miniAppPath and miniAppType are nullable, and platforms may be an empty array.
     */
    fun commonShare(type: Int, title: String, url: String, image: String?, thumbnailImageUrl: String, thumbnailImageUrlWeibo: String?, shareDescription: String, shareWeibo: String?, callbackName: String, callbackInfo: String, platforms: Array<Int>, miniAppID: String?, miniAppPath: String?, miniAppType: Int?)
    /**
     * The reload flag is typed as a String, not a Boolean, so the values it accepts are defined by
     * the implementation.
     */
    fun closeWebView(isReloadPrePage: String)
    fun checkMediaPrivacy(callback: String)
    fun savePicture(imgUrl: String)
    fun goPay(orderInfo: String, payType: String)
    fun setRefreshEnable(isRefreshEnable: Int)
    /**
     * Two menu entry points exist: setMenuList takes a list of parsed MenuConfig items, while
     * setMenu takes a single TextMenuConfig.
     */
    fun setMenuList(config: List<MenuConfig>)
    fun setMenu(configJson: TextMenuConfig)
    fun previewPdf(pdfUrl: String)
    fun reviewFullScreen(url: String)

    fun title(titleValue: String)

    fun gotoPay(url: String, title: String?)

    fun consoleLog(message: String)

    fun addBarTitleView(jsonArray: String)

    fun addShare(shareConfig: ShareConfig?)

    fun openWechatAuth(callback: String)

    fun appLogout()

    fun gotoClassroom(url: String, hasNavBar: String?)

    fun monitorNetworkStatus(callbackName: String?)

    fun login(callbackName: String, configJson: String)

    fun enableBackToJS(callbackName: String)

    fun reload()

    fun uploadRecord(score: String?, type: String?, id: String?, params: String?)

    fun startCustomerServiceChat()

    fun voiceTest(url: String)

    fun startProjectionScreen(configJson: String)

    fun stopProjectionScreen()

    fun updateConfig(config: DaDaWebViewConfig)

    fun joinDadaShow(classJoinInfo: String, callbackName: String)

    /**
     * Unlike updateConfig, this pairs a DaDaWebViewConfig with a target url.
     */
    fun nextWebViewConfig(url: String, config: DaDaWebViewConfig)

    fun openNative(route: String)

    /**
     * isLandscape and hasNavBar are nullable strings, as in gotoClassroom, so implementers must
     * handle null as well as the string values.
     */
    fun nextWebView(url: String, isLandscape: String?, hasNavBar: String?)

    fun gotoVoicePractice(configJson: String)

    fun gotoClassroomOrientation(url: String, orientation: String, configJson: String)

    fun calendarReserve(callbackName: String, configJson: String)

    fun commonSpeech(type: String, infoJson: String, uploadJson: String, callbackJson: String)

    fun gotoVoiceChapter(bookCategoryId: String, courseTitle: String)
}
