/*
 * Hosts a web page inside a fragment and answers the page's JavaScript bridge calls with native
 * screens, dialogs and services. onViewCreated builds the progress bar and DadaWebview, registers
 * one JsBridgeImpl with this fragment as its delegate, attaches chrome listeners and a URL
 * interceptor, then loads url with the account token as an authorization header. Most bridge
 * methods hand off to JsBridgeHelper with the current activity, and asynchronous results return to
 * the page by evaluating "javascript:callbackName(...)" on the same view. Toolbar items set by the
 * page are kept in fields and read back when invalidateOptionsMenu makes the framework rebuild the
 * options menu.
 */
package com.torletec.zhuozan.dadaabcstudent.web.bearer

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.LinearLayout
import android.view.ViewStub
import androidx.activity.OnBackPressedCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.SchemeRouterActivity
import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.common.LoginHelper
import com.torletec.zhuozan.dadaabcstudent.common.UploadApi
import com.torletec.zhuozan.dadaabcstudent.common.utils.WxLoginHelper
import com.torletec.zhuozan.dadaabcstudent.common.utils.WxLoginListener
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseFragment
import com.torletec.zhuozan.dadaabcstudent.pay.PayCallBack
import com.torletec.zhuozan.dadaabcstudent.pay.PayHelper
import com.torletec.zhuozan.dadaabcstudent.projectionsrceen.ProjectionScreenHelper
import com.cytato.liveclass.listener.WCREvaluatorListener
import com.cytato.liveclass.listener.WCRJoinRoomListener
import com.torletec.zhuozan.webview.loadJavascript
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import org.json.JSONObject
import com.torletec.zhuozan.dadaabcstudent.common.web.bearer.ErrorStateInterceptorImpl
import com.torletec.zhuozan.dadaabcstudent.common.web.bearer.MediaDelegateImpl
import com.torletec.zhuozan.dadaabcstudent.common.web.bearer.SwipeRefreshEventListener
import com.torletec.zhuozan.dadaabcstudent.model.CalendarModel
import com.torletec.zhuozan.dadaabcstudent.model.EvaluateConfig
import com.torletec.zhuozan.dadaabcstudent.model.JsWebViewTitle
import com.torletec.zhuozan.dadaabcstudent.model.ShareConfig
import com.torletec.zhuozan.dadaabcstudent.model.ShareJsCallback
import com.torletec.zhuozan.dadaabcstudent.model.TextMenuConfig
import com.torletec.zhuozan.dadaabcstudent.web.jsbridge.JsBridgeDelegate
import com.torletec.zhuozan.dadaabcstudent.web.jsbridge.JsBridgeImpl
import com.torletec.zhuozan.dadaabcstudent.utils.CalendarHelper
import com.torletec.zhuozan.dadaabcstudent.web.jsbridge.helper.DadaTvHelper
import com.torletec.zhuozan.dadaabcstudent.web.jsbridge.helper.JsBridgeHelper
import com.torletec.zhuozan.framwork.helper.NetworkHelper
import com.torletec.zhuozan.framwork.helper.PermissionHelper
import com.torletec.zhuozan.framwork.utils.UserAgentUtil
import com.torletec.zhuozan.share.CommonShareHelper
import com.torletec.zhuozan.voicelib.VoiceManager
import com.torletec.zhuozan.webview.DaDaWebViewConfig
import com.torletec.zhuozan.webview.DadaWebview
import com.torletec.zhuozan.webview.consoleLog
import com.torletec.zhuozan.widget.DadaToolbar
import com.torletec.zhuozan.widget.popupwindow.MenuConfig
import com.torletec.zhuozan.widget.popupwindow.MenuListPopupWindow
import com.torletec.zhuozan.widget.tablayout.TitleTabLayout
import com.torletec.zhuozan.widget.webview.WebViewProgressBar
import com.torletec.zhuozan.dadaabcstudent.audiobook.details.AudioBookDetailsActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import io.reactivex.schedulers.Schedulers
import java.io.File

open class WebMainBearerFragment : BaseFragment(), JsBridgeDelegate {

    /**
     * Loaded once in onViewCreated, so it must be set before the view is created. It also supplies
     * the host the URL interceptor compares against and the fallback target of reload.
     */
    open var url: String? = null
    /**
     * Assigned in initWebView. If onDestroy runs before that, reading it throws and the catch
     * there absorbs the error.
     */
    lateinit var dadaWebView: DadaWebview
    private lateinit var progressBar: WebViewProgressBar

    private lateinit var errorStateInterceptorImpl: ErrorStateInterceptorImpl

    /**
     * Tabs parsed by addBarTitleView, held until the delayed post shows them.
     */
    private var mDDAddBarTitleViews: ArrayList<JsWebViewTitle>? = null

    /**
     * Becomes true once tabs are shown. After that addBarTitleView returns at once, so the tabs
     * are built at most once per fragment.
     */
    private var middleTabInit = false

    // The toolbar's items a page has set: a text link, a share button, the "more" list
    private var textMenu: TextMenuConfig? = null
    private var shareMenu: ShareConfig? = null
    private var moreMenu: List<MenuConfig>? = null

    /**
     * Created only when the page first calls monitorNetworkStatus.
     */
    private val networkHelper by lazy { NetworkHelper(this) }

    // Set up when the page first asks for an evaluation
    private val speechEvaluator by lazy { DadaTvHelper.createSpeechEvaluator(attachedActivity).apply { joinRoom() } }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_h5, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this the fragment's onCreateOptionsMenu is never called, and page-set toolbar
        // items never appear.
        setHasOptionsMenu(true)
        // Order matters: initView creates dadaWebView before initListener attaches to it. The load
        // comes last because loadUrl's error branch uses errorStateInterceptorImpl, which
        // initListener assigns.
        initView()
        initListener()
        url?.let {
            loadUrl(it)
        }
    }

    override fun onDestroy() {
        try {
            (dadaWebView.parent as? ViewGroup)?.removeAllViews()
            dadaWebView.clearHistory()
            dadaWebView.clearView()
            dadaWebView.destroy()
            dadaWebView.visibility = View.GONE
            VoiceManager.stopEngines()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    private fun initView() {
        // Starts hidden and is added to swipeChild before the web view, so it sits ahead of the
        // page in that layout.
        progressBar = WebViewProgressBar(attachedActivity).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            visibility = View.GONE
        }
        requireView().findViewById<LinearLayout>(R.id.swipeChild).addView(progressBar)
        initWebView()

        requireView().findViewById<LinearLayout>(R.id.swipeChild)
            .addView(dadaWebView)
        requireView().findViewById<SwipeRefreshLayout>(R.id.webViewRefresh)
            .setColorSchemeResources(R.color.colorPrimary)
        // Returning true while the page is scrolled down tells SwipeRefreshLayout the child can
        // still scroll up. Pull-to-refresh then starts only when the page is at its top.
        requireView().findViewById<SwipeRefreshLayout>(R.id.webViewRefresh)
            .setOnChildScrollUpCallback { _, _ ->
                dadaWebView.scrollY > 0
            }
    }

    private fun initWebView() {
        dadaWebView = DaDaWebViewWrapper(context!!)
        dadaWebView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )

        // One bridge object is exposed under both JavaScript names, so a page calling either one
        // reaches this same delegate.
        val jsBridge = JsBridgeImpl(context!!)
        jsBridge.delegate = this
        val map = HashMap<String, Any>()
        map["Android"] = jsBridge
        map["DadaApp"] = jsBridge
        dadaWebView.addJsInterfaces(map)

        // The WebView's default user agent is passed to generateUserAgent, and the result replaces
        // it.
        val ua = dadaWebView.settings.userAgentString
        dadaWebView.setUserAgentString(UserAgentUtil.generateUserAgent(ua))
    }

    private fun initListener() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.webViewRefresh)
            .setOnRefreshListener {
                reload()
            }

        // Three chrome listeners share each page event: the swipe spinner, the progress bar and
        // the error-state interceptor.
        dadaWebView.addChromeEventListener(
            SwipeRefreshEventListener(requireView().findViewById(R.id.webViewRefresh))
        )
        dadaWebView.addChromeEventListener(ProgressChromeListener(progressBar))

        errorStateInterceptorImpl =
            ErrorStateInterceptorImpl(requireView().findViewById<ViewStub>(R.id.webViewErrorViewStub))

        dadaWebView.addChromeEventListener(errorStateInterceptorImpl)

        // Links are routed three ways. tel: links go to an ACTION_VIEW intent. An http(s) link
        // whose host differs from url's host, ignoring case, loads directly without the token
        // header. Everything else goes through loadUrl. For example, a page on host A linking to
        // host B loads plainly, while a link back to host A gets the authorization header. If url
        // is null, its host is null, so every network link counts as another host.
        dadaWebView.setUrlInterceptor(
            UrlInterceptorImpl { url ->
                if (url.startsWith("tel:")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                } else if (URLUtil.isNetworkUrl(url) &&
                    !Uri.parse(url).host.equals(Uri.parse(this@WebMainBearerFragment.url ?: "").host, true)
                ) {
                    dadaWebView.loadUrl(url)
                } else {
                    loadUrl(url)
                }
            }
        )

        dadaWebView.setMediaDelegate(
            MediaDelegateImpl(
                attachedActivity,
                dadaWebView
            )
        )

    }

    /**
     * A null url does nothing. A network URL is loaded with an authorization header only when an
     * account is signed in, otherwise with an empty header map, and the same url and headers are
     * handed to the analytics helper. Any other scheme stops the refresh spinner and shows the
     * error view with code 0 instead.
     */
    protected fun loadUrl(url: String?) {
        if (url != null) {
            if (URLUtil.isNetworkUrl(url)) {
                val account = AccountManager.account
                val headers = mutableMapOf<String, String>()
                if (account != null) {
                    headers["authorization"] = account.token
                }
                dadaWebView.loadUrl(url, headers)
                SensorsDataAutoTrackHelper.loadUrl2(dadaWebView, url, headers)
            } else {
                requireView().findViewById<SwipeRefreshLayout>(R.id.webViewRefresh)
                    .isRefreshing = false
                errorStateInterceptorImpl.showErrorView(0, dadaWebView)
            }
        }
    }


    override fun title(titleValue: String) {
        activity?.title = titleValue
    }

    /**
     * Like most pass-through bridge methods below, this one runs only while the fragment has an
     * activity. A call arriving after detach is dropped.
     */
    override fun nextWebView(
        url: String,
        isLandscape: String?,
        hasNavBar: String?
    ) {
        activity?.let {
            JsBridgeHelper.nextWebView(it, url, isLandscape, hasNavBar)
        }
    }

    override fun nextWebViewConfig(url: String, config: DaDaWebViewConfig) {
        activity?.let { JsBridgeHelper.nextWebViewConfig(it, url, config) }
    }

    override fun closeWebView(isReloadPrePage: String) {
        activity?.let { JsBridgeHelper.closeWebView(it, isReloadPrePage) }
    }

    override fun gotoClassroomOrientation(url: String, orientation: String, configJson: String) {
        activity?.let { JsBridgeHelper.gotoClassroomOrientation(it, url, orientation, configJson) }
    }

    override fun reviewFullScreen(url: String) {
        activity?.let { JsBridgeHelper.reviewFullScreen(it, url) }
    }

    override fun voiceTest(url: String) {
        activity?.let { JsBridgeHelper.voiceTest(it, url) }
    }

    override fun savePicture(imgUrl: String) {
        activity?.let { JsBridgeHelper.saveImg(it, imgUrl) }
    }

    override fun commonSpeech(
        type: String,
        infoJson: String,
        uploadJson: String,
        callbackJson: String
    ) {
        // Only the callback name is read from callbackJson. Results are inserted into the script
        // unquoted, so content must already be a valid JavaScript expression. An error code 3 for
        // callback cb becomes "javascript:cb(null, 3)".
        val callbackName = Gson().fromJson(callbackJson, ShareJsCallback::class.java).callbackName
        speechEvaluator.startEvaluating(infoJson, object : WCREvaluatorListener {
            override fun onBeginOfSpeech() {}
            override fun onEndOfSpeech() {}
            override fun onVolumeChanged(volume: Int, data: ByteArray?) {}
            override fun onError(error: Int) = dadaWebView.loadJavascript("javascript:$callbackName(null, $error)")
            override fun onResult(content: String, isLast: Boolean) =
                dadaWebView.loadJavascript("javascript:$callbackName($content)")
        })
    }

    override fun calendarReserve(
        callbackName: String,
        configJson: String
    ) {
        // The config is parsed before the activity check. The page receives the added flag, or
        // false if the calendar call fails.
        val model = Gson().fromJson(configJson, CalendarModel::class.java)
        CalendarHelper.addCalender(activity ?: return, model).subscribe({ added ->
            dadaWebView.loadJavascript("javascript:$callbackName($added)")
        }, { dadaWebView.loadJavascript("javascript:$callbackName(false)") })
    }

    override fun login(
        callbackName: String,
        configJson: String
    ) {
        // The page's callback receives the login check's boolean result.
        LoginHelper().checkLogin(activity ?: return).subscribe { signedIn ->
            dadaWebView.loadJavascript("javascript:$callbackName($signedIn)")
        }
    }

    override fun monitorNetworkStatus(callbackName: String?) {
        // A null callback name leaves monitoring off. Otherwise each network change sends the type
        // to the page as a quoted string argument.
        callbackName ?: return
        networkHelper.setNetworkChangeCallback { info ->
            dadaWebView.loadJavascript("javascript:$callbackName('${NetworkHelper.getNetworkType(info)}')")
        }
    }

    override fun consoleLog(message: String) {
        dadaWebView.consoleLog(message)
    }

    override fun startCustomerServiceChat() {
        activity?.let { JsBridgeHelper.startCustomerServiceChat(it) }
    }

    override fun gotoPay(url: String, title: String?) {
        activity?.let { JsBridgeHelper.gotoPay(it, url, title) }
    }

    override fun startProjectionScreen(configJson: String) {
        val context = activity ?: return
        // The url key wins, and videoUrl is the fallback. {"videoUrl":"v"} gives "" for url, so
        // ifEmpty yields "v". Malformed JSON becomes "" and ends with the no-URL toast.
        val videoUrl = try {
            JSONObject(configJson).let { it.optString("url").ifEmpty { it.optString("videoUrl") } }
        } catch (e: Exception) {
            ""
        }
        if (videoUrl.isEmpty()) {
            Toast.makeText(context, R.string.web_projection_no_url, Toast.LENGTH_SHORT).show()
            return
        }
        ProjectionScreenHelper.videoUrl = videoUrl
        // Projection runs as a chain of callbacks: device search, then the picker dialog, then
        // connectService, then playback of the stored videoUrl. Each callback is posted to
        // dadaWebView so its UI work runs on the main thread. The isAdded checks keep toasts and
        // dialogs from appearing once the fragment is gone.
        ProjectionScreenHelper.searchServiceListListener = { success, list ->
            dadaWebView.post {
                val devices = list.orEmpty()
                if (!success || devices.isEmpty()) {
                    if (isAdded) Toast.makeText(context, R.string.web_projection_no_device, Toast.LENGTH_SHORT).show()
                } else if (isAdded) {
                    // Cleared only when devices are found, so later search results do not open a
                    // second picker. An empty or failed search keeps the listener for further
                    // results.
                    ProjectionScreenHelper.searchServiceListListener = null
                    AlertDialog.Builder(context)
                        .setTitle(R.string.web_projection_choose)
                        .setItems(devices.map { it.name }.toTypedArray()) { _, which ->
                            ProjectionScreenHelper.lelinkServiceInfo = devices[which]
                            ProjectionScreenHelper.connectService(devices[which])
                        }
                        .show()
                }
            }
        }
        ProjectionScreenHelper.connectServiceListener = { success, msg ->
            dadaWebView.post {
                if (success) {
                    // Reads videoUrl back from the helper, where it was stored above. The toast
                    // names the chosen device, or falls back to msg.
                    ProjectionScreenHelper.videoUrl?.let { ProjectionScreenHelper.playNetVideo(it) }
                    Toast.makeText(context, getString(R.string.web_projection_playing,
                        ProjectionScreenHelper.lelinkServiceInfo?.name ?: msg), Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, msg.ifEmpty { getString(R.string.web_projection_connect_failed) },
                        Toast.LENGTH_SHORT).show()
                }
            }
        }
        // Only playback failures are reported. Success shows nothing further.
        ProjectionScreenHelper.playerServiceListener = { success, msg ->
            dadaWebView.post { if (!success) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show() }
        }
        Toast.makeText(context, R.string.web_projection_searching, Toast.LENGTH_SHORT).show()
        ProjectionScreenHelper.startSearchService(context)
    }

    override fun commonShare(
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
        miniAppType: Int?
    ) {
        activity?.let {
            JsBridgeHelper.shareToPlatform(it, dadaWebView, type, title, url, image, thumbnailImageUrl,
                thumbnailImageUrlWeibo, shareDescription, shareWeibo, callbackName, callbackInfo,
                platforms, miniAppID, miniAppPath, miniAppType)
        }
    }

    override fun uploadRecord(
        score: String?,
        type: String?,
        id: String?,
        params: String?
    ) {
        // The recording path comes from DadaTvHelper.evaluatingToken. The upload is skipped
        // silently when that is null or the file is missing. The upload runs on the IO scheduler,
        // and errors are only printed.
        val take = DadaTvHelper.evaluatingToken?.let { File(it) }?.takeIf { it.exists() } ?: return
        UploadApi.instance.uploadSpeechRecord(take, score, type, id, params)
            .subscribeOn(Schedulers.io())
            .subscribe({}, { it.printStackTrace() })
    }

    override fun gotoPictureBookDetail(id: Int, type: Int) {
        activity?.let { AudioBookDetailsActivity.start(it, id) }
    }

    override fun joinDadaShow(
        classJoinInfo: String,
        callbackName: String
    ) {
        activity?.let {
            JsBridgeHelper.joinDaDaTv(it, classJoinInfo, WCRJoinRoomListener { joined ->
                dadaWebView.loadJavascript("javascript:$callbackName($joined)")
            })
        }
    }

    override fun previewPdf(pdfUrl: String) {
        activity?.let { JsBridgeHelper.previewPdf(it, pdfUrl) }
    }

    /**
     * The parsed tabs are shown after a 100 ms post on the web view. middleTabInit is set only
     * inside that post.
     */
    override fun addBarTitleView(jsonArray: String) {
        if (middleTabInit) return
        val type = object : TypeToken<ArrayList<JsWebViewTitle>>() {}.type
        mDDAddBarTitleViews = Gson().fromJson(jsonArray, type)
        dadaWebView.postDelayed({
            mDDAddBarTitleViews?.let {
                middleTabInit = true
                showBarTitleViews(it)
            }
        }, 100)
    }

    /**
     * Both views must exist in the host activity's layout, otherwise nothing is shown. The toolbar
     * title is cleared so the tabs take its place. Picking a tab loads its url through loadUrl, so
     * the token header is added.
     */
    private fun showBarTitleViews(tabs: List<JsWebViewTitle>) {
        val tabLayout = activity?.findViewById<TitleTabLayout>(R.id.titleTabLayout) ?: return
        val toolbar = activity?.findViewById<DadaToolbar>(R.id.dadaToolbar) ?: return
        tabs.forEachIndexed { index, tab -> tabLayout.addTitleTab(tab.title ?: "", index) }
        tabLayout.getTabAt(tabs.indexOfFirst { it.selected })?.select()
        toolbar.title = ""
        toolbar.setupTabLayout(tabLayout, true) { _, position -> loadUrl(tabs[position].url) }
    }

    override fun openNative(route: String) {
        val uri = Uri.parse(route)
        // Only the exact value "1" counts. In that case the router is started for a result,
        // delivered back to this fragment under the given request code; otherwise it is started
        // plainly.
        val isReloadPrePage = uri.getQueryParameter("isReloadPrePage") == "1"
        val intent = Intent(activity, SchemeRouterActivity::class.java)
        intent.data = uri
        if (isReloadPrePage) {
            startActivityForResult(intent, 4387)
        } else {
            startActivity(intent)
        }
    }

    override fun appLogout() {
        JsBridgeHelper.appLogout()
    }

    override fun stopProjectionScreen() {
        // Playback is stopped before the helper is released. The toast appears only while a
        // context is still attached.
        ProjectionScreenHelper.playStop()
        ProjectionScreenHelper.release()
        context?.let { Toast.makeText(it, R.string.web_projection_stopped, Toast.LENGTH_SHORT).show() }
    }

    override fun gotoVoicePractice(configJson: String) {
        activity?.let {
            // Parsing happens inside the let, so nothing is parsed once the fragment has no
            // activity.
            val evaluateConfig = Gson().fromJson<EvaluateConfig>(
                configJson,
                object : TypeToken<EvaluateConfig>() {}.type
            )
            JsBridgeHelper.gotoVoicePractice(it, evaluateConfig)
        }
    }

    override fun gotoClassroom(url: String, hasNavBar: String?) {
        activity?.let {
            JsBridgeHelper.gotoClassroom(it, url, hasNavBar)
        }
    }

    override fun reload() {
        // When the view currently shows an http(s) page, it reloads in place. When nothing is
        // loaded or the current URL is of another scheme, it falls back to loadUrl(url), which
        // adds the token again or shows the error view.
        if (URLUtil.isNetworkUrl(dadaWebView.url)) {
            dadaWebView.reload()
        } else {
            loadUrl(url)
        }
    }

    override fun setRefreshEnable(isRefreshEnable: Int) {
        // Only the value 1 enables pull-to-refresh. Any other value disables it.
        requireView().findViewById<SwipeRefreshLayout>(R.id.webViewRefresh)
            .isEnabled = isRefreshEnable == 1
    }


    override fun ping(ipList: String, pingLimit: Int, pingTimeout: Int, callback: String) {
        // The view is passed so the helper can deliver results to the page's callback.
        JsBridgeHelper.ping(dadaWebView, ipList, pingLimit, pingTimeout, callback)
    }

    override fun gotoVoiceChapter(bookCategoryId: String, courseTitle: String) {
        activity?.let { JsBridgeHelper.gotoVoiceChapter(it, bookCategoryId, courseTitle) }
    }

    /**
     * Each setter stores its config and invalidates the options menu, which rebuilds it through
     * onCreateOptionsMenu. Passing null to addShare removes the share item.
     */
    override fun setMenu(configJson: TextMenuConfig) {
        textMenu = configJson
        activity?.invalidateOptionsMenu()
    }

    override fun setMenuList(config: List<MenuConfig>) {
        moreMenu = config
        activity?.invalidateOptionsMenu()
    }

    override fun addShare(shareConfig: ShareConfig?) {
        shareMenu = shareConfig
        activity?.invalidateOptionsMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // An item is added only when its field is non-null, always in the order text, share, more.
        textMenu?.let { menu.add(0, R.id.webMenuText, 0, it.title).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS) }
        shareMenu?.let { menu.add(0, R.id.webMenuShare, 0, R.string.web_menu_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS) }
        moreMenu?.let { menu.add(0, R.id.webMenuMore, 0, R.string.web_menu_more).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns false when detached. Handled items return true, and unknown ids go to the
        // superclass.
        val activity = activity ?: return false
        when (item.itemId) {
            R.id.webMenuText -> textMenu?.url?.let { JsBridgeHelper.nextWebView(activity, it, null, null) }
            R.id.webMenuShare -> shareMenu?.let {
                // Missing fields get defaults: type 1, an empty thumbnail, the app's share
                // description, an empty callback name and info, and every platform.
                JsBridgeHelper.shareToPlatform(activity, dadaWebView, it.type ?: 1, it.title, it.shareUrl, it.shareImageUrl,
                    it.thumbnailImageUrl ?: "", it.thumbnailWeibo, it.description ?: getString(R.string.share_description),
                    it.shareWeibo, "", "", CommonShareHelper.ALL_PLATFORM, it.miniAppID, it.miniAppPath, it.miniAppType)
            }
            // The popup lists the stored entries under the toolbar, and each entry opens its url
            // in a new web view.
            R.id.webMenuMore -> MenuListPopupWindow(activity, moreMenu.orEmpty())
                .setMenuItemCallback { menu -> menu.url?.let { JsBridgeHelper.nextWebView(activity, it, null, null) } }
                .show(activity.findViewById(R.id.dadaToolbar))
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Ignored unless the host activity is a WebBearerActivity.
     */
    override fun updateConfig(config: DaDaWebViewConfig) {
        (activity as? WebBearerActivity)?.applyConfig(config)
    }

    override fun checkMediaPrivacy(callback: String) {
        // Camera and microphone are requested together, and the page receives the combined granted
        // flag.
        PermissionHelper(activity ?: return).request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
            .subscribe { granted -> dadaWebView.loadJavascript("javascript:$callback($granted)") }
    }

    override fun openWechatAuth(callback: String) {
        WxLoginHelper.requestLoginCode(object : WxLoginListener {
            // The login code is passed as a quoted string. On error, null comes first and the
            // quoted message second.
            override fun onSuccess(code: String) = dadaWebView.loadJavascript("javascript:$callback('$code')")
            override fun onError(error: String) = dadaWebView.loadJavascript("javascript:$callback(null, '$error')")
        })
    }

    override fun goPay(orderNumber: String, payMoth: String) {
        val act = activity ?: return
        // Only onComplete acts. Reloading lets the page fetch the order's state.
        val callBack = object : PayCallBack {
            override fun onSuccess(type: String?) {}
            override fun onCancel(type: String?) {}
            override fun onUnknown(type: String?) {}
            override fun onFailure(type: String?) {}
            // The page asks the server for the order's state once the flow ends
            override fun onComplete(type: String?) = reload()
        }
        // The method name is lowercased before matching, so "WX" becomes "wx" and goes to
        // weChatPay. Any value outside both lists, such as "3", falls through to cmbPay.
        when (payMoth.toLowerCase()) {
            "w", "wx", "wechat", "weixin", "1" -> PayHelper.weChatPay(act, orderNumber, callBack)
            "a", "ali", "alipay", "2" -> PayHelper.aliPay(act, orderNumber, callBack)
            else -> PayHelper.cmbPay(act, orderNumber, callBack)
        }
    }

    override fun enableBackToJS(callbackName: String) {
        // The callback is tied to this fragment's lifecycle, so it is dropped when the fragment is
        // destroyed. While enabled, back presses call the page's function instead of the default
        // back action. Each call adds another callback, and the most recently added one receives
        // the press first.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = dadaWebView.loadJavascript("javascript:$callbackName()")
        })
    }
}
