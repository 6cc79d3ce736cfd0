/*
 * JsBridgeHelper is a stateless set of native handlers for calls that arrive from web pages. It
 * reports device battery and signal state, runs ping probes, shares content, saves images,
 * downloads and shows PDFs, and opens activities or router destinations. Results reach the page in
 * one of two ways: as a returned JSON string, or as a `javascript:callback(...)` script run on the
 * WebView. Web pages are opened by passing "url", "head" and config extras to the target activity.
 * The object holds no fields, so every call builds its own Gson, helpers and intents, and calls
 * can happen in any order.
 */
package com.torletec.zhuozan.dadaabcstudent.web.jsbridge.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.MediaStore
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.webkit.WebView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.torletec.framework.classroom.model.JsClassroomConfig
import com.torletec.framework.classroom.webpage.LiveClassRoomActivity
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.CustomerServiceHelper
import com.torletec.zhuozan.dadaabcstudent.common.ActivityHolder
import com.torletec.zhuozan.dadaabcstudent.common.DadaEventHelper
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import com.torletec.zhuozan.dadaabcstudent.common.utils.WxMiniHelper
import com.torletec.zhuozan.dadaabcstudent.model.EvaluateConfig
import com.torletec.zhuozan.dadaabcstudent.model.JsPingServer
import com.torletec.zhuozan.dadaabcstudent.model.MiniProgramConfig
import com.torletec.zhuozan.dadaabcstudent.router.DaDaRouter
import com.torletec.zhuozan.dadaabcstudent.router.OralPracticeListType
import com.torletec.zhuozan.dadaabcstudent.ui.activitys.PdfPreviewActivity
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.ProgressDialogFragment
import com.torletec.zhuozan.dadaabcstudent.web.bearer.WebBearerActivity
import com.torletec.zhuozan.dadaabcstudent.webpage.FullscreenActivity
import com.torletec.zhuozan.framwork.helper.DeviceHelper
import com.torletec.zhuozan.framwork.helper.FileHelper
import com.torletec.zhuozan.framwork.helper.NetworkHelper
import com.torletec.zhuozan.framwork.helper.PingHelper
import com.torletec.zhuozan.framwork.transmit.DownloadResultListener
import com.torletec.zhuozan.framwork.transmit.TransmitManager
import com.torletec.zhuozan.framwork.utils.BatteryUtils
import com.torletec.zhuozan.share.CommonShareHelper
import com.torletec.zhuozan.share.MiniProgramParam
import com.torletec.zhuozan.share.SharePlatformDialog
import com.torletec.zhuozan.webview.DaDaWebViewConfig
import com.torletec.zhuozan.webview.loadJavascript
import com.torletec.zhuozan.widget.toast.toast
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cytato.liveclass.entity.WCRClassJoinInfo
import com.cytato.liveclass.interfaces.webview.WCRClassRoom
import com.cytato.liveclass.listener.WCRJoinRoomListener
import com.cytato.liveclass.manager.LiveClassManager

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import java.io.File
import java.util.Arrays

object JsBridgeHelper {

    /**
     * Builds a map of up to four keys and serializes it with Gson, for example {"netStatus":…,
     * "netLevel":3}. batteryLevel and batteryStatus are written only when BatteryUtils reports
     * itself available, and netLevel can be missing, so the page must allow for absent keys.
     */
    fun wifiAndBatteryInfo(activity : Activity) : String {
        val result = HashMap<String, Any>(4)
        //battery
        val batteryHandler = BatteryUtils.getInstance()
        // Refresh runs before isAvailable and the getters, so the values read come from this call
        // rather than an earlier snapshot.
        batteryHandler.refresh()
        if (batteryHandler.isAvailable()) {
            result["batteryLevel"] = batteryHandler.getBatteryLevel() //电池电量
            result["batteryStatus"] = batteryHandler.getBatteryStatus() //充电状态
        }
        //network
        val netStatus = NetworkHelper.getNetworkType((activity.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo) //网络类型
        result["netStatus"] = netStatus
        val netType = NetworkHelper.getAPNType(activity)
        // When NetworkHelper.getAPNType returns 1, the level is read from the Wi-Fi connection
        // info. For any other value it is read from the telephony manager.
        if (1 == netType) {
            val wifiManager = activity.applicationContext.getSystemService(Context
                    .WIFI_SERVICE) as? WifiManager
            val wifiInfo = wifiManager?.connectionInfo
            // A null BSSID leaves netLevel unset, rather than reporting a level for a connection
            // info that has no access point.
            if (wifiInfo?.bssid != null) {
                // With 5 levels, calculateSignalLevel maps the RSSI to an integer from 0 to 4.
                val netLevel = WifiManager.calculateSignalLevel(wifiInfo.rssi, 5)
                result["netLevel"] = netLevel //信号强度
            }
        } else {
            val tm = activity.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            if (tm != null) {
                // TelephonyManager.signalStrength needs API 28. On newer devices, netLevel is
                // SignalStrength.level, and a null strength leaves the key unset.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    tm.signalStrength?.let { result["netLevel"] = it.level } //信号强度
                } else {
                    // Below API 28 a constant 4 is reported, whatever the real signal is.
                    result["netLevel"] = 4
                }
            }
        }
        return Gson().toJson(result)
    }

    /**
     * 判断当前设备是否为大屏设备
     */
    fun isTabletDevice(context: Context) : Boolean {
        return DeviceHelper.isLargeScreen(context)
    }

    /**
     * Pings every server in the JSON list and reports to the page once, through the named
     * callback. Each server gets its own PingHelper observable. These are merged, so results
     * arrive in completion order rather than input order, and then collected into one list. On
     * success the page receives callback(resultJson, 0). If any probe errors, it receives the
     * original ipList with 3000 instead.
     */
    @SuppressLint("CheckResult")
    fun ping(dadaWebView: WebView,ipList : String,pingLimit : Int,pingTimeout : Int,callback : String) {
        // The anonymous TypeToken keeps the generic List<JsPingServer> type, so Gson builds
        // JsPingServer objects rather than maps. An input of "[]" gives an empty merge, which
        // completes at once and yields callback([], 0).
        val list = Gson().fromJson<List<JsPingServer>>(ipList, object : TypeToken<List<JsPingServer>>() {}.type)
        val pingMultiTimes = list.map {
            PingHelper.pingMultiTimes(it, it.url, pingLimit, pingTimeout)
        }
        Observable.merge(pingMultiTimes)
                .toList()
                .subscribe({
                    val result = it.map {
                        // Each pair's first element is the server object, which is changed in
                        // place. Its time field gets the second element's samples, each converted
                        // with toInt().
                        it.first.time = it.second.map { it.toInt() }
                        it.first
                    }
                    val json = Gson().toJson(result)
                    // Posting queues the script on the WebView's thread, whichever thread the
                    // subscriber runs on.
                    dadaWebView.post({
                        dadaWebView.loadJavascript("javascript:$callback($json, 0)")
                    })
                }, Consumer {
                    it.printStackTrace()
                    dadaWebView.post({
                        dadaWebView.loadJavascript("javascript:$callback($ipList, 3000)")
                    })

                })
    }

    /**
     * Shares to one platform directly, or lets the user pick one from a dialog when more than one
     * is offered. platforms must hold at least one entry, because the single-platform path reads
     * platforms[0]. The result callback assigned below either retries as a plain web-URL share or
     * reports to the page.
     */
    fun shareToPlatform(activity : Activity,dadaWebView : WebView,
                        type: Int,
                        title: String,
                        url: String,
                        image: String?,
                        thumbnailImageUrl: String,
                        thumbnailImageUrlWeibo: String?,
                        shareDescription: String,
                        shareWeibo: String?,
                        callbackName: String,
                        callbackInfo: String,
                        platforms: Array<Int>,
                        miniAppID: String?,
                        miniAppPath: String?,
                        miniAppType: Int?) {
        val commonShareHelper = CommonShareHelper(activity)
        if (platforms.size > 1) {
            val selectPlatformDialog = SharePlatformDialog(activity, platforms)
            selectPlatformDialog.show()
            selectPlatformDialog.onPlatformSelect = {
                singleShare(it, commonShareHelper, type, title, url,
                        image, thumbnailImageUrl, thumbnailImageUrlWeibo, shareDescription,
                        shareWeibo,
                        miniAppID, miniAppPath, miniAppType)
            }
        } else {
            singleShare(platforms[0], commonShareHelper, type, title, url,
                    image, thumbnailImageUrl, thumbnailImageUrlWeibo, shareDescription, shareWeibo,
                    miniAppID, miniAppPath, miniAppType)
        }
        // A failure with result code -242 starts a web-URL share on the same platform, using the
        // launcher icon as the image, and does not call the page. Every other outcome shows a
        // toast and calls the page.
        commonShareHelper.shareCallback = { success, result, platform ->
            if (!success && result == -242) {
                commonShareHelper.shareWebUrl(arrayOf(platform), title, url,
                        R.mipmap.dada_ic_launcher, shareDescription, shareWeibo)
            } else {
                ToastHelper.showShareResult(success, platform,
                        R.string.common_share_success, R.string.common_share_fail)
                val arrayOf = arrayOf(if (success) "1" else "0", callbackInfo)
                // Arrays.toString joins the pair with ", " inside brackets. A success with
                // callbackInfo "abc" runs callbackName('[1, abc]'), and a failure runs
                // callbackName('[0, abc]').
                dadaWebView.loadJavascript("javascript:${callbackName}('${Arrays.toString(arrayOf)}')")
            }
        }
    }

    /**
     * Platform 1 is shared as a mini program, but only when miniAppID, miniAppPath and miniAppType
     * are all non-null; its webpageUrl comes from thumbnailImageUrl.realH5Url(). Otherwise type 1
     * shares a web URL, and type 2 shares an image only when image is non-null. Any other type
     * shares nothing.
     */
    private fun singleShare(it: Int,
                            commonShareHelper: CommonShareHelper,
                            type: Int,
                            title: String,
                            url: String,
                            image: String?,
                            thumbnailImageUrl: String,
                            thumbnailImageUrlWeibo: String?,
                            shareDescription: String,
                            shareWeibo: String?,
                            miniAppID: String?,
                            miniAppPath: String?,
                            miniAppType: Int?) {
        if (it == 1 && miniAppID != null && miniAppPath != null && miniAppType != null) {
            val miniProgramParam = MiniProgramParam(url, miniAppType, miniAppID,
                    miniAppPath, title, shareDescription, webpageUrl = thumbnailImageUrl.realH5Url())
            commonShareHelper.shareMiniProgram(miniProgramParam)
        } else {
            when (type) {
                1 -> commonShareHelper.shareWebUrl(arrayOf(it), title, url, thumbnailImageUrl, thumbnailImageUrlWeibo, shareDescription, shareWeibo)
                2 -> if (image != null) commonShareHelper.shareImage(arrayOf(it), image, title, shareDescription, shareWeibo)
            }
        }
    }

    /**
     * 保存url图片到相册
     * @param activity Activity
     * @param url String
     */
    fun saveImg(activity: Activity,url : String) {
        // A null picture folder means there is nowhere to save, so the SD-card toast is shown and
        // no download starts.
        val pictureFolder = FileHelper.getPictureFolder(activity)
        if (pictureFolder != null) {
            // The name is the current millisecond time plus ".jpg", so two saves in the same
            // millisecond would target the same file.
            val file = File(pictureFolder, System.currentTimeMillis().toString() + ".jpg")
            TransmitManager.downloadFile(url, file, object : DownloadResultListener {

                override fun onDownloadSucceed() {
                    // The toast and the MediaStore insert run on the UI thread, because the
                    // listener may be called from a download thread.
                    activity.runOnUiThread {
                        Toast.makeText(activity, R.string.picture_save_success, Toast.LENGTH_SHORT).show()
                        val values = ContentValues()
                        // The row points the media store at the downloaded file's absolute path
                        // through the DATA column, so the picture is listed among the device's
                        // images.
                        values.put(MediaStore.Images.Media.DATA, file.absolutePath)
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                        activity.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    }
                }

                override fun onDownloadFailed() {
                    ToastHelper.toast(R.string.picture_save_fail)
                }

                override fun onProgressUpload(currentLength: Long, totalLength: Long, finish: Boolean) {

                }
            })
        } else {
            ToastHelper.toast(R.string.check_sd_card)
        }

    }

    /**
     * The order matters here: DaDaWebViewConfig takes hasNavBar first and isLandscape second,
     * which is the reverse of this method's parameter order.
     */
    fun nextWebView(activity: Activity,url: String,isLandscape : String?,hasNavBar: String?) {
        nextWebViewConfig(activity,url,DaDaWebViewConfig(hasNavBar,isLandscape))
    }

    fun nextWebViewConfig(activity: Activity,url: String,config : DaDaWebViewConfig) {
        val intent = Intent(activity, WebBearerActivity::class.java)
        intent.putExtra("head", "").putExtra("url", url).putExtra("dada_config", config)
        // The activity starts for a result with request code 4387. The caller's onActivityResult
        // can therefore read the "refresh" extra that closeWebView sets when the opened page
        // closes.
        activity.startActivityForResult(intent, 4387)
    }

    /**
     * Creates the room join info from the page's JSON and installs a speech evaluator and the join
     * listener on the LiveClassManager singleton. Only then does it join, so the listener is in
     * place to receive the join result. Any exception, including bad JSON from
     * DadaTvHelper.createRoomInfo, is reported to the listener as joinRoom(false).
     */
    fun joinDaDaTv(activity: Activity,jsonValue : String,listener: WCRJoinRoomListener) {
        try {
            val classJoinInfo : WCRClassJoinInfo = DadaTvHelper.createRoomInfo(jsonValue)
            val liveClassManager = LiveClassManager.getInstance()
            liveClassManager.setSpeechEvaluator(
                DadaTvHelper.createSpeechEvaluator(activity)
            )
            LiveClassManager.getInstance().setJoinRoomListener(listener)
            WCRClassRoom.joinRoom(activity, classJoinInfo)
        } catch (e: Exception) {
            e.printStackTrace()
            listener.joinRoom(false)
        }
    }

    fun closeWebView(activity: Activity,isReloadPrePage:String) {
        val data = Intent()
        // refresh is true only for the exact string "1". Any other value, including "true", gives
        // false.
        data.putExtra("refresh", TextUtils.equals("1", isReloadPrePage))
        activity.setResult(Activity.RESULT_OK, data)
        activity.finish()
    }

    /**
     * The classroom config extra is added only when hasNavBar is non-null. It carries 1 for "1", 0
     * otherwise, and 1 as its second value.
     */
    fun gotoClassroom(context: Context,url: String,hasNavBar : String?) {
        val intent = Intent(context, LiveClassRoomActivity::class.java)
        intent.putExtra("head", "")
        hasNavBar?.let { intent.putExtra("class_room_config", JsClassroomConfig(if (TextUtils.equals("1", it)) 1 else 0, 1)) }
        intent.putExtra("url", url)
        context.startActivity(intent)
    }

    /**
     * Every step sits in a try block, so malformed configJson makes Gson throw and no activity is
     * started. landscape is true only for the exact string "1".
     */
    fun gotoClassroomOrientation(context: Context,url: String,orientation : String,configJson : String) {
        try {
            val intent = Intent(context, LiveClassRoomActivity::class.java)
            intent.putExtra("landscape", TextUtils.equals("1", orientation))
            intent.putExtra("class_room_config", Gson().fromJson(configJson, JsClassroomConfig::class.java))
            intent.putExtra("head", "")
            intent.putExtra("url", url)
            if (context !is Activity) { // 从非activity中跳转，需要添加  FLAG_ACTIVITY_NEW_TASK flag
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun reviewFullScreen(context: Context,url: String) {
        val intent = Intent(context, FullscreenActivity::class.java)
        intent.putExtra("head", "")
        intent.putExtra("url", url)
        // Following DaDaWebViewConfig's (hasNavBar, isLandscape) order as used in nextWebView,
        // this passes hasNavBar "0" and isLandscape "1".
        intent.putExtra("dada_config",  DaDaWebViewConfig("0","1"))
        context.startActivity(intent)
    }

    /**
     * Opens the page with an empty "head" and no config extra, and does not wait for a result.
     */
    fun voiceTest(context: Context,url: String) {
        val intent = Intent(context, WebBearerActivity::class.java)
        intent.putExtra("head", "")
        intent.putExtra("url", url)
        context.startActivity(intent)
    }

    /**
     * Finishes every activity tracked by ActivityHolder, which ends the visible app.
     */
    fun appLogout() {
        //app注销
        ActivityHolder.finishAll()
    }

    fun refreshMainView() {
        // Broadcasts the "account_sync" event through DadaEventHelper, so that listeners can
        // reload account-dependent views.
        DadaEventHelper.send("account_sync")
    }

    fun startCustomerServiceChat(activity: Activity) {
        CustomerServiceHelper.startChat(activity)
    }

    /**
     * courseType is sent as a string, and a null entrance becomes "", so every extra the
     * destination reads is a non-null String.
     */
    fun gotoVoicePractice(context: Context,config: EvaluateConfig) {
        DaDaRouter.build("/evaluate/oralDetail") {
            withString("course_id", config.courseId)
            withString("book_category_id", config.bookCategoryId)
            withString("course_cover_image_url", config.courseImageURL)
            withString("course_name", config.courseTitle)
            withString("course_type", config.courseType.toString())
            withString("book_name", config.bookName)
            withString("key_router_entrance_name", config.entrance ?: "")
            navigation(context)
        }
    }

    fun gotoVoiceChapter(context: Context,bookCategoryId: String,courseTitle: String) {
        DaDaRouter.build("/evaluate/oralPracticeList") {
            // The list opens in UNIT mode, with bookCategoryId as its unit book id.
            withSerializable("evaluateoral_practice_list_type", OralPracticeListType.UNIT)
            withString("evaluateoral_practice_list_unit_book_id", bookCategoryId)
            withString("evaluateoral_practice_list_title", courseTitle)
            navigation(context)
        }
    }

    fun gotoPay(context: Context,url: String,title: String?) {
        val intent = Intent(context, WebBearerActivity::class.java)
        // Without a title the "head" extra is left out entirely, rather than set to "" as the
        // other web-page launches do.
        if (title != null) {
            intent.putExtra("head", title)
        }
        intent.putExtra("url", url)
        context.startActivity(intent)
    }

    /**
     * The cache file name is the last path segment of the URL, with ".pdf" added when it is
     * missing; for example ".../docs/guide" becomes guide.pdf. An existing file with that name is
     * opened without downloading again. Otherwise a dialog the user cannot cancel shows progress
     * until the download succeeds or fails.
     */
    fun previewPdf(activity: FragmentActivity,pdfUrl: String) {
        val progressDialog = ProgressDialogFragment()
        progressDialog.isCancelable = false
        progressDialog.setProgressStyle(0L)
        val dir = FileHelper.getPdfFolder(activity)
        var fileName = pdfUrl.substring(pdfUrl.lastIndexOf("/") + 1)
        if (!fileName.endsWith(".pdf")) {
            fileName += ".pdf"
        }
        val file = File(dir, fileName)
        if (file.exists()) {
            openPdfFile(activity,file)
        } else {
            val fragmentManager = activity.supportFragmentManager
            progressDialog.show(fragmentManager)
            try {
                TransmitManager.downloadFile(pdfUrl, file, object : DownloadResultListener {

                    override fun onDownloadSucceed() {
                        progressDialog.dismiss()
                        openPdfFile(activity,file)
                    }

                    override fun onProgressUpload(currentLength: Long, totalLength: Long, finish: Boolean) {
                        if (totalLength > 0) {
                            // The progress is worked out in Long before the Int conversion, so 512
                            // of 2048 bytes gives 100*512/2048 = 25. The totalLength > 0 guard
                            // skips updates when the size is unknown, which avoids dividing by
                            // zero.
                            val progress = (100 * currentLength / totalLength).toInt()
                            progressDialog.setProgress(progress)
                        }
                    }

                    override fun onDownloadFailed() {
                        progressDialog.dismiss()
                        Toast.makeText(activity, R.string.pdf_preview_failed, Toast.LENGTH_SHORT).show()
                    }

                })
            } catch (e: Exception) {
                // Covers exceptions that downloadFile throws synchronously, before any listener
                // call, so the shown dialog is still dismissed.
                e.printStackTrace()
                progressDialog.dismiss()
            }

        }
    }

    /**
     * On API 21 and later the PDF opens in the app's own PdfPreviewActivity. On older versions it
     * is handed to any app that handles application/pdf, and a toast is shown when no such app
     * exists.
     */
    private fun openPdfFile(activity: FragmentActivity,file: File) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val intent = Intent(activity, PdfPreviewActivity::class.java)
            intent.putExtra("pdf_path", file.absolutePath)
            activity.startActivity(intent)
        } else {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(FileHelper.getUri(file), "application/pdf")
            // resolveActivity is checked first because startActivity throws
            // ActivityNotFoundException when no activity can handle the intent.
            if (intent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(intent)
            } else {
                Toast.makeText(activity, R.string.pdf_preview_no_app_supported, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Type 0 opens the mini program with a null config, and type 1 opens it with config parsed as
     * MiniProgramConfig. Any other type does nothing. A parse exception is printed and nothing is
     * opened.
     */
    fun gotoWeChat(context: Context,type: Int,config : String?) {
        if (type == 0) {
            WxMiniHelper.openMiniProgram(context, null)
        } else if (type == 1) {
            try {
                val miniProgram = Gson().fromJson(config, MiniProgramConfig::class.java)
                WxMiniHelper.openMiniProgram(context, miniProgram)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
