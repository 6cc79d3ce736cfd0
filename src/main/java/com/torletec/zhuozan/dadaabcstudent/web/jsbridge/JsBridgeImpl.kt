/*
 * Receives calls from page JavaScript through the @JavascriptInterface methods and turns them into
 * native actions. Most methods parse or repackage their arguments on the calling thread, then post
 * a block to a main-thread handler that logs the call and forwards it to the current delegate. A
 * few methods go to JsBridgeHelper or VoiceManager instead. The later methods are aliases under
 * other names that call the primary methods with fixed or passed-through arguments, so they share
 * the same parsing, logging and dispatch. The delegate is the only mutable state, and each posted
 * block reads it when it runs rather than when JavaScript made the call.
 */
package com.torletec.zhuozan.dadaabcstudent.web.jsbridge

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.model.EvaluateConfig
import com.torletec.zhuozan.dadaabcstudent.model.ShareConfig
import com.torletec.zhuozan.dadaabcstudent.model.ShareJsCallback
import com.torletec.zhuozan.dadaabcstudent.model.TextMenuConfig
import com.torletec.zhuozan.dadaabcstudent.web.jsbridge.helper.JsBridgeHelper
import com.torletec.zhuozan.framwork.util.DateFormatter
import com.torletec.zhuozan.framwork.widget.envbutton.EnvConfigHelper
import com.torletec.zhuozan.framwork.widget.envbutton.EnvType
import com.torletec.zhuozan.voicelib.VoiceManager
import com.torletec.zhuozan.webview.DaDaWebViewConfig
import com.torletec.zhuozan.widget.popupwindow.MenuConfig
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken

import org.json.JSONException
import org.json.JSONObject
import java.io.File

/**
 * Open with open members, so a subclass can override any single bridge entry point. The context
 * supplies resource strings, the cache directory and the environment check.
 */
open class JsBridgeImpl(private val context: Context) {

    /**
     * Read inside each posted block on the main thread. If it is null when a block runs, that call
     * is dropped without error, and so is its log line, because logging also goes through the
     * delegate.
     */
    var delegate: JsBridgeDelegate? = null

    /**
     * Bound to the main looper, so posted blocks run one at a time on the UI thread, in the order
     * JavaScript made the calls.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val gson = Gson()

    /**
     * The pattern used by most methods below: the JavaScript call returns at once, and the log and
     * delegate call happen later when the main thread runs the posted block.
     */
    @JavascriptInterface
    open fun setTitle(pageTitle: String) {
        handler.post {
            log("title", pageTitle)
            delegate?.title(pageTitle)
        }
    }

    /**
     * Folds the two-argument form into the JSON form. For example, ("Help", "/help") becomes
     * {"title":"Help","url":"/help"}. JSONObject escapes any quotes in the values, and both forms
     * then reach the delegate as the same TextMenuConfig.
     */
    @JavascriptInterface
    @Throws(JSONException::class)
    open fun setMenu(pageTitle: String, url: String) {
        val jsonObject = JSONObject()
        jsonObject.put("title", pageTitle)
        jsonObject.put("url", url)
        val str = jsonObject.toString()
        setMenu(str)
    }

    @JavascriptInterface
    open fun setMenu(configJsonStr: String) {
        // Parsed on the calling thread before posting, so the delegate only ever receives an
        // already built config object.
        val configJson = Gson().fromJson<TextMenuConfig>(configJsonStr, object : TypeToken<TextMenuConfig>() {

        }.type)
        handler.post {
            log("setMenu", configJson)
            delegate?.setMenu(configJson)
        }
    }

    @JavascriptInterface
    open fun checkMediaPrivacy(callback: String) {
        handler.post {
            delegate?.checkMediaPrivacy(callback)
        }
    }

    /**
     * Expects a JSON array of MenuConfig objects, for example [{...},{...}]. Malformed JSON raises
     * a JsonSyntaxException, which is a JsonParseException subclass, so it is printed here and
     * nothing is posted.
     */
    @JavascriptInterface
    open fun setMenuList(jsonArray: String) {
        try {
            val listType = object : TypeToken<ArrayList<MenuConfig>>() {

            }.type
            val config = gson.fromJson<ArrayList<MenuConfig>>(jsonArray, listType)
            handler.post {
                delegate?.setMenuList(config)
            }
        } catch (e: JsonParseException) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    open fun nextWebview(url: String, isLandscape: String?, hasNavBar: String?) {
        handler.post {
            log("nextWebView", url, isLandscape, hasNavBar)
            delegate?.nextWebView(url, isLandscape, hasNavBar)
        }
    }

    @JavascriptInterface
    open fun nextWebViewConfig(url: String, config: String) {
        try {
            // Gson returns null for empty input. Throwing here sends that case into the same catch
            // as malformed JSON, so the delegate is never handed a null config.
            val webViewConfig = Gson().fromJson(config, DaDaWebViewConfig::class.java)
                    ?: throw JsonParseException("configJson Parse error : " + config)
            handler.post {
                log("nextWebViewConfig", url, config)
                delegate?.nextWebViewConfig(url, webViewConfig)
            }
        } catch (e: JsonParseException) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    open fun updateConfig(config: String) {
        // Empty input yields null, and then nothing is posted, so updateConfig is called only with
        // a parsed object.
        val webViewConfig = Gson().fromJson(config, DaDaWebViewConfig::class.java)
        if (webViewConfig != null) {
            handler.post {
                delegate?.updateConfig(webViewConfig)
            }
        }
    }

    @JavascriptInterface
    open fun joinDaDaShow(classJoinInfo: String, callbackName: String) {
        handler.post {
            log("joinDadaShow", classJoinInfo)
            delegate?.joinDadaShow(classJoinInfo, callbackName)
        }
    }

    @JavascriptInterface
    open fun closeWebview(isReloadPrePage: String) {
        handler.post {
            log("closeWebView", isReloadPrePage)
            delegate?.closeWebView(isReloadPrePage)
        }
    }

    @JavascriptInterface
    open fun enableBackToJS(callbackName: String) {
        handler.post {
            log("enableBackToJS", callbackName)
            delegate?.enableBackToJS(callbackName)
        }
    }

    @JavascriptInterface
    open fun gotoClassroom(url: String, hasNavBar: String?) {
        handler.post {
            log("gotoClassroom", url, hasNavBar)
            delegate?.gotoClassroom(url, hasNavBar)
        }
    }

    @JavascriptInterface
    open fun gotoClassroomOrientation(url: String, orientation: String, configJson: String) {
        handler.post {
            log("gotoClassroomOrientation", url, orientation, configJson)
            delegate?.gotoClassroomOrientation(url, orientation, configJson)
        }
    }

    @JavascriptInterface
    open fun reviewFullScreen(url: String) {
        handler.post {
            log("reviewFullScreen", url)
            delegate?.reviewFullScreen(url)
        }
    }

    @JavascriptInterface
    open fun voiceTest(url: String) {
        handler.post {
            log("voiceTest", url)
            delegate?.voiceTest(url)
        }
    }

    @JavascriptInterface
    open fun appLogout() {
        handler.post {
            log("appLogout")
            delegate?.appLogout()
        }
    }

    /**
     * Goes to JsBridgeHelper instead of the delegate, so the refresh runs even when no delegate is
     * set. Only the log line depends on the delegate.
     */
    @JavascriptInterface
    open fun refreshMainView() {
        handler.post {
            log("refreshMainView")
            JsBridgeHelper.refreshMainView()
        }
    }

    @JavascriptInterface
    open fun reload() {
        handler.post {
            log("reload")
            delegate?.reload()
        }
    }

    /**
     * One of the two methods that return a value to the page. The result is computed synchronously
     * on the calling thread, and only the log line is posted.
     */
    @JavascriptInterface
    open fun wifiAndBatteryInfo(): String {
        handler.post {
            log("wifiAndBatteryInfo")
        }
        // Casts context to Activity, so this call needs the bridge to have been built with an
        // Activity.
        return JsBridgeHelper.wifiAndBatteryInfo(context as Activity)
    }

    /**
     * Answered synchronously from the context. The posted block only logs, so the log line may
     * appear after the page already has the result.
     */
    @JavascriptInterface
    open fun isTabletDevice(): Boolean {
        handler.post {
            log("isTabletDevice")
        }
        return JsBridgeHelper.isTabletDevice(context)
    }

    @JavascriptInterface
    open fun previewPdf(pdfUrl: String) {
        handler.post {
            log("previewPdf", pdfUrl)
            delegate?.previewPdf(pdfUrl)
        }
    }

    @JavascriptInterface
    open fun uploadRecord(score: String, type: String, id: String, params: String) {
        // Posts a task object instead of a lambda. It is built from this bridge and the four raw
        // strings, with no parsing here.
        handler.post(UploadRecordTask(this@JsBridgeImpl, score, type, id, params))
    }

    @JavascriptInterface
    open fun commonSpeech(type: String, infoJson: String, uploadJson: String, callbackJson: String) {
        handler.post {
            log("commonSpeech", type, infoJson, uploadJson, callbackJson)
            delegate?.commonSpeech(type, infoJson, uploadJson, callbackJson)
        }
    }

    @JavascriptInterface
    open fun ping(
            ipList: String,
            pingLimit: Int,
            pingTimeout: Int,
            callback: String
    ) {
        handler.post {
            log("ping", ipList, pingLimit, pingTimeout, callback)
            delegate?.ping(ipList, pingLimit, pingTimeout, callback)
        }
    }

    /**
     * Maps the legacy positional arguments onto the delegate's fourteen-slot share call.
     */
    @JavascriptInterface
    open fun commonShare(
            type: String,
            title: String,
            url: String,
            imageUrl: String,
            qrUrl: String,
            callBackName: String,
            shareTo: String,
            callbackInfo: String,
            platformType: String
    ) {
        // platformType is a JSON integer array, for example "[1,3]", which becomes an Array<Int>
        // of 1 and 3. This parse runs before posting.
        val platforms = Gson().fromJson<Array<Int>>(platformType, object : TypeToken<Array<Int>>() {

        }.type)
        handler.post {
            log(
                    "commonShare",
                    type,
                    title,
                    url,
                    imageUrl,
                    qrUrl,
                    callBackName,
                    shareTo,
                    callbackInfo,
                    platformType,
                    platforms
            )
            // type must be a decimal integer string, for example "2" becomes 2, and it is parsed
            // when the block runs. imageUrl fills both image slots. The description always comes
            // from the share_description resource. The null slots are the Weibo and mini-app
            // values that only commonShareNew supplies.
            delegate?.commonShare(
                    Integer.parseInt(type),
                    title,
                    url,
                    imageUrl,
                    imageUrl,
                    null,
                    context.getString(R.string.share_description),
                    null,
                    callBackName,
                    callbackInfo,
                    platforms,
                    null,
                    null,
                    null
            )
        }
    }

    /**
     * JSON-based form of commonShare. All three strings are parsed up front on the calling thread.
     */
    @JavascriptInterface
    open fun commonShareNew(
            configJson: String,
            callbackJson: String,
            platformArr: String
    ) {

        // Gson maps the callback JSON onto ShareJsCallback fields by name. Keys with no matching
        // field are ignored by Gson's default behaviour.
        val callbackObj = Gson().fromJson<ShareJsCallback>(
                callbackJson,
                object : TypeToken<ShareJsCallback>() {

                }.type
        )
        val shareObj = Gson().fromJson<ShareConfig>(
                configJson,
                object : TypeToken<ShareConfig>() {

                }.type
        )
        val platforms = Gson().fromJson<Array<Int>>(platformArr, object : TypeToken<Array<Int>>() {

        }.type)
        handler.post {
            log("commonShareNew", configJson, callbackJson, platformArr)
            // Missing optional fields get defaults. A null type becomes -1, a null thumbnail
            // becomes an empty string, and a null description falls back to the same resource text
            // that commonShare always uses.
            delegate?.commonShare(
                    shareObj.type ?: -1,
                    shareObj.title,
                    shareObj.shareUrl,
                    shareObj.shareImageUrl,
                    shareObj.thumbnailImageUrl ?: "",
                    shareObj.thumbnailWeibo,
                    shareObj.description ?: context.getString(R.string.share_description),
                    shareObj.shareWeibo,
                    callbackObj.callbackName,
                    callbackObj.callbackInfo.toString(),
                    platforms,
                    shareObj.miniAppID,
                    shareObj.miniAppPath,
                    shareObj.miniAppType
            )
        }
    }

    /**
     * Builds ShareConfig from only a title and url and sends it to the same delegate call as
     * addNavShareButton, which instead parses a full JSON config.
     */
    @JavascriptInterface
    open fun addShareButton(title: String, url: String) {
        val shareConfig = ShareConfig(title, url)
        handler.post {
            log("addShareButton", title, url)
            delegate?.addShare(shareConfig)
        }
    }

    @JavascriptInterface
    open fun addNavShareButton(configJson: String) {
        val shareConfig = Gson().fromJson<ShareConfig>(
                configJson,
                object : TypeToken<ShareConfig>() {

                }.type
        )
        handler.post {
            log("addNavShareButton", configJson)
            delegate?.addShare(shareConfig)
        }
    }

    /**
     * No log call here, unlike most entry points, so routes opened this way leave no bridge log
     * line.
     */
    @JavascriptInterface
    open fun openNative(route: String) {
        handler.post {
            delegate?.openNative(route)
        }
    }

    @JavascriptInterface
    open fun savePicture(imgUrl: String) {
        handler.post {
            log("savePicture", imgUrl)
            delegate?.savePicture(imgUrl)
        }
    }

    @JavascriptInterface
    open fun startCustomerServiceChat() {
        handler.post {
            log("startCustomerServiceChat")
            delegate?.startCustomerServiceChat()
        }
    }

    @JavascriptInterface
    open fun setRefreshEnable(isRefreshEnable: Int) {
        handler.post {
            log("setRefreshEnable", isRefreshEnable)
            delegate?.setRefreshEnable(isRefreshEnable)
        }
    }


    @JavascriptInterface
    open fun playWebmVideo(url: String) {
        handler.post {
            log("playWebmVideo not achieve ", url)
        }
    }

    @JavascriptInterface
    open fun gotoPay(orderNumber: String, payType: String) {
        handler.post {
            log("gotoPay", orderNumber, payType)
            delegate?.goPay(orderNumber, payType)
        }

    }

    @JavascriptInterface
    open fun openSystemSetting() {
        handler.post {
            log("openSystemSetting not achieve")
        }

    }

    /**
     * Formats one line per bridge call. It runs on whatever thread calls it, which for posted
     * blocks is the main thread, so that thread name is the one recorded.
     */
    private fun log(methodName: String, vararg params: Any?) {
        // Default ", " separator. For example, ("gotoPictureBookDetail", 12, 3) gives
        // "gotoPictureBookDetail(12, 3)". A null parameter is written as "null".
        val result = params.joinToString(prefix = methodName + "(", postfix = ")")
        // The timestamp pattern is the localized year-month-day resource followed by " HH:mm", so
        // only minute precision is shown.
        val text = String.format(
                "%s：当前时间：%s\t当前线程名：%s\t调用详情：%s",
                "Native APP-Android-JsBridge",
                DateFormatter.format(
                        System.currentTimeMillis(),
                        String.format(
                                "%s %s",
                                context.getString(R.string.date_format_year_month_day),
                                "HH:mm"
                        )
                ),
                Thread.currentThread().name,
                result
        )
        // 非生产环境下才把调用日志交给delegate
        if (EnvConfigHelper(context).getEnvType() != EnvType.PRODUCTION) {
            // Each double quote becomes a backslash and a quote. For example, {"a":1} is passed on
            // as {\"a\":1}. A new EnvConfigHelper is created on every call.
            delegate?.consoleLog(
                    text.replace(
                            "\"",
                            "\\\""
                    )
            )
        }
    }

    @JavascriptInterface
    open fun addBarTitleView(jsonArray: String) {
        handler.post {
            log("addBarTitleView", jsonArray)
            delegate?.addBarTitleView(jsonArray)
        }
    }

    @JavascriptInterface
    open fun gotoVoicePractice(configJson: String) {
        handler.post {
            log("gotoVoicePractice", configJson)
            delegate?.gotoVoicePractice(configJson)
        }

    }

    @JavascriptInterface
    open fun gotoVoiceChapter(bookCategoryId: String, courseTitle: String) {
        handler.post {
            log("gotoVoiceChapter", bookCategoryId, courseTitle)
            delegate?.gotoVoiceChapter(bookCategoryId, courseTitle)
        }
    }

    @JavascriptInterface
    open fun login(callbackName: String, configJson: String) {
        handler.post {
            log("login", callbackName, configJson)
            delegate?.login(callbackName, configJson)
        }
    }

    @JavascriptInterface
    open fun startProjectionScreen(configJson: String) {
        handler.post {
            log("startProjectionScreen", configJson)
            delegate?.startProjectionScreen(configJson)
        }
    }

    @JavascriptInterface
    open fun stopProjectionScreen() {
        handler.post {
            log("stopProjectionScreen")
            delegate?.stopProjectionScreen()
        }
    }

    @JavascriptInterface
    open fun calendarReserve(callbackName: String, configJson: String) {
        handler.post {
            log("calendarReserve", callbackName, configJson)
            delegate?.calendarReserve(callbackName, configJson)
        }
    }

    @JavascriptInterface
    open fun monitorNetworkStatus(callbackName: String?) {
        handler.post {
            log("monitorNetworkStatus", callbackName)
            delegate?.monitorNetworkStatus(callbackName)
        }
    }

    @JavascriptInterface
    open fun gotoPictureBookDetail(id: Int, type: Int) {
        handler.post {
            log("gotoPictureBookDetail", id, type)
            delegate?.gotoPictureBookDetail(id, type)
        }
    }

    @JavascriptInterface
    open fun openWechatAuth(callback: String) {
        handler.post {
            log("openWechatAuth", callback)
            delegate?.openWechatAuth(callback)
        }
    }

    /**
     * Like refreshMainView, this goes to JsBridgeHelper with the context, not to the delegate.
     */
    @JavascriptInterface
    open fun gotoWeChat(type: Int, config: String?) {
        handler.post {
            log("gotoWeChat", type, config)
            JsBridgeHelper.gotoWeChat(context, type, config)
        }
    }

    // 以下方法转调上面的接口
    @JavascriptInterface
    open fun addSubWebView(url: String, title: String) {
        // This and the later aliases are thin wrappers. Each gets its posting, logging and
        // null-delegate behaviour from the primary method it calls.
        nextWebview(url, null, null)
    }

    @JavascriptInterface
    open fun DDGotoVoicePractice(courseId: String, bookCategoryId: String, courseName: String, courseImg: String) {
        // Builds the same JSON string form that gotoVoicePractice receives from newer pages, so
        // the delegate gets one format. The last two EvaluateConfig values are fixed at 0 and "".
        val config_json = Gson().toJson(
                EvaluateConfig(courseId, bookCategoryId, courseName, courseImg, 0, "")
        )
        gotoVoicePractice(config_json)
    }

    @JavascriptInterface
    open fun DDGotoClassroom(url: String, toolbar: String) {
        gotoClassroom(url, toolbar)
    }

    @JavascriptInterface
    open fun DDReviewFullScreen(url: String) {
        reviewFullScreen(url)
    }

    @JavascriptInterface
    open fun loadReview(url: String): Unit {
        nextWebview(url, null, null)
    }

    /**
     * Behaves the same as the one-argument overload. skipApp does not change the result.
     */
    @JavascriptInterface
    open fun loadReview(url: String, skipApp: String): Unit {
        nextWebview(url, null, null)
    }

    @JavascriptInterface
    open fun playback(url: String) {
        gotoClassroom(url, null)
    }

    @JavascriptInterface
    open fun configWebView(url: String) {
        nextWebview(url, null, null)
    }

    /**
     * Calls the delegate's gotoPay with a null second argument, not goPay as the other pay aliases
     * do. The log is written only when a delegate is present.
     */
    @JavascriptInterface
    open fun DDNextPay(url: String) {
        handler.post {
            delegate?.let {
                log("DDNextPay", url)
                it.gotoPay(url, null)
            }
        }
    }

    @JavascriptInterface
    open fun goto_pay(payInfo: String, payType: String) {
        handler.post {
            delegate?.let {
                log("goto_pay", payInfo, payType)
                it.goPay(payInfo, payType)
            }
        }
    }

    @JavascriptInterface
    open fun DDGotoPay(orderNumber: String, payType: String) {
        handler.post {
            delegate?.let {
                log("DDGotoPay", orderNumber, payType)
                it.goPay(orderNumber, payType)
            }
        }
    }

    /**
     * Fixed "1" is passed as isReloadPrePage. removeWebView uses the same value.
     */
    @JavascriptInterface
    open fun DDCloseWebview() {
        closeWebview("1")
    }

    @JavascriptInterface
    open fun DDCloseWebview(isReloadPrePage: String) {
        closeWebview(isReloadPrePage)
    }

    @JavascriptInterface
    open fun DDAppLogout() {
        appLogout()
    }

    @JavascriptInterface
    open fun DDAddBarTitleView(json: String) {
        addBarTitleView(json)
    }

    @JavascriptInterface
    open fun DDAddShareButton(title: String, url: String) {
        addShareButton(title, url)
    }

    @JavascriptInterface
    open fun DDSetTitle(title: String) {
        setTitle(title)
    }

    /**
     * Always passes 0, the only value this alias can send.
     */
    @JavascriptInterface
    open fun DDSetRefreshEnable() {
        setRefreshEnable(0)
    }

    @JavascriptInterface
    open fun removeWebView() {
        closeWebview("1")
    }
    
    @JavascriptInterface
    open fun DDNextWebview(url: String, horizontal: String, toolbar: String) {
        nextWebview(url, horizontal, toolbar)
    }
    
    @JavascriptInterface
    open fun DDPlayWebmVideo(url: String) {
        playWebmVideo(url)
    }

    @JavascriptInterface
    open fun DDVoiceTest(url: String) {
        voiceTest(url)
    }

    @JavascriptInterface
    open fun DDVoiceMSC(url: String) {
        nextWebview(url, null, null)
    }

    @JavascriptInterface
    open fun DDCommonShare(
            type: String,
            title: String,
            url: String,
            imageUrl: String,
            QRUrl: String,
            callBackName: String,
            shareTo: String,
            callbackInfo: String,
            platformType: String
    ) {
        commonShare(type,title,url,imageUrl,QRUrl,callBackName,shareTo,callbackInfo,platformType)
    }

    @JavascriptInterface
    open fun DDCommonSpeech(type: String, infoJson: String, uploadJson: String, callbackJson: String) {
        commonSpeech(type,infoJson,uploadJson,callbackJson)
    }

    /**
     * The speech methods call VoiceManager directly on the calling thread, with no handler post
     * and no log line.
     */
    @JavascriptInterface
    open fun pauseSpeaking() {
        VoiceManager.pauseSpeaking()
    }

    @JavascriptInterface
    open fun resumeSpeaking() {
        VoiceManager.resumeSpeaking()
    }

    @JavascriptInterface
    open fun startSpeaking(id: String, text: String, du: String) {
        // Output goes to <cacheDir>/<id>.wav. For example, id "w12" writes w12.wav, so reusing an
        // id targets the same file. The completion lambda is empty.
        VoiceManager.startSpeaking(context, File(context.cacheDir, "$id.wav").absolutePath, text) {}
    }

    @JavascriptInterface
    open fun stopSpeaking() {
        VoiceManager.stopSpeaking()
    }

    /**
     * Shares stopEvaluate with stopRecording, so both names end the same operation.
     */
    @JavascriptInterface
    open fun stopListening() {
        VoiceManager.stopEvaluate()
    }

    @JavascriptInterface
    open fun stopRecording() {
        VoiceManager.stopEvaluate()
    }

    @JavascriptInterface
    open fun pausePlay() {
        VoiceManager.pausePlayback()
    }

    @JavascriptInterface
    open fun stopPlay() {
        VoiceManager.stopPlayback()
    }

    @JavascriptInterface
    open fun stopRecorder(): Unit {
        // Unlike the neighbouring voice methods, this one goes through the main-thread handler
        // with a task object built from this bridge.
        handler.post(StopRecorderTask(this))
    }
}
