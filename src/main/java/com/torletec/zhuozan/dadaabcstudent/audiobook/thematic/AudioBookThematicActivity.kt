/*
 * Shows one audiobook topic. The topic id comes from the launching intent, the presenter fetches
 * the topic model, and the view callbacks bind that model to the menu, set the title and load its
 * content URL into a web view built in code. That web view sits in a swipe-refresh container with
 * a progress bar, an error stub and a media delegate attached, and it is torn down in onDestroy.
 * Collecting a topic needs a login and runs a tracking advice first. Sharing uses the model's jump
 * URL.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.thematic

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout

import com.torletec.zhuozan.dadaabcstudent.audiobook.AudioBookBaseActivity
import com.torletec.zhuozan.dadaabcstudent.audiobook.R
import com.torletec.zhuozan.dadaabcstudent.audiobook.aop.TrackAspect
import com.torletec.zhuozan.dadaabcstudent.common.DadaEventHelper
import com.torletec.zhuozan.dadaabcstudent.common.LoginHelper
import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.common.sensorsData.SensorsDataHelper
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import com.torletec.zhuozan.dadaabcstudent.common.web.bearer.ErrorStateInterceptorImpl
import com.torletec.zhuozan.dadaabcstudent.common.web.bearer.MediaDelegateImpl
import com.torletec.zhuozan.dadaabcstudent.web.bearer.ProgressChromeListener
import com.torletec.zhuozan.dadaabcstudent.common.web.bearer.SwipeRefreshEventListener
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookThematicModel
import com.torletec.zhuozan.framwork.utils.UserAgentUtil
import com.torletec.zhuozan.framwork.util.gone
import com.torletec.zhuozan.framwork.util.visible
import com.torletec.zhuozan.share.CommonShareHelper
import com.torletec.zhuozan.voicelib.VoiceManager
import com.torletec.zhuozan.webview.DadaWebview
import com.torletec.zhuozan.widget.toast.toast
import com.torletec.zhuozan.widget.webview.WebViewProgressBar
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import kotlinx.android.synthetic.main.audio_book_activity_audio_book_thematic.*

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

class AudioBookThematicActivity : AudioBookBaseActivity<AudioBookThematicContract.Presenter>(),
    AudioBookThematicContract.View {

    /**
     * Stays 0 until the intent supplies an id; showEmpty treats 0 as "no id known".
     */
    private var topicId: Int = 0

    /**
     * Null until the first readThematicModel call; while it is null, sharing and the
     * collection-success update do nothing.
     */
    private var thematicModel: AudioBookThematicModel? = null

    private var dadaWebView: DadaWebview? = null

    private var progressBar: WebViewProgressBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.audio_book_activity_audio_book_thematic)
        // Must run before initWebViewListeners, which reads dadaWebView and progressBar; in the
        // other order the safe calls would skip every listener without any error.
        initWebView()
        showPageLoadError()
        initWebViewListeners()
        // TopicIdSource emits synchronously when subscribed. A missing intent, a missing key or a
        // non-Int value goes to showEmpty, and topicId stays 0.
        Observable.create(TopicIdSource<Int>(this, KEY_TOPIC_ID))
            .subscribe({
                topicId = it
                presenter.fetchData(topicId)
            }, {
                showEmpty()
            })
    }

    private fun showPageLoadError() {
        webViewRefresh.setColorSchemeResources(R.color.common_colorPrimary)
        // Reports that the child can scroll up whenever the web page is scrolled down, so pulling
        // only refreshes when the page is at its top; with no web view it returns false.
        webViewRefresh.setOnChildScrollUpCallback { _, _ ->
            if (dadaWebView != null) {
                return@setOnChildScrollUpCallback dadaWebView!!.scrollY > 0
            }
            false
        }
        imageShare.setOnClickListener {
            doShare()
        }

        thematicMenu.setCollectionThematicListener { model ->
            if (AccountManager.isLogin()) {
                topicCollectionClick(model)
            } else {
                // A logged-out tap does not collect. After a successful login the topic is fetched
                // again so the menu reflects the session, and the user must tap again to collect.
                LoginHelper().checkLogin(this).subscribe {
                    if (it) presenter.fetchData(topicId)
                }
            }
        }
    }

    private fun topicCollectionClick(model: AudioBookThematicModel) {
        // Runs the tracking advice for this method before the collect request.
        val point = Factory.makeJP(collectJoinPoint, this, this, model)
        TrackAspect.aspectOf().trackMethodExecution(point)
        presenter.topicCollect(model.topicId)
    }

    override fun readCollectionTopicSuccess() {
        // Marks every model in the list as collected locally instead of refetching, then rebinds
        // and refreshes the menu; the change event is sent even when no model is held.
        thematicModel?.also {
            for (model in it.list) {
                model.isCollection = true
            }
            thematicMenu.bindModel(it)
            thematicMenu.refreshCollection()
        }
        DadaEventHelper.send("action_audio_book_collection_changed")
    }

    override fun readCollectionTopicFail() {
        ToastHelper.toast(R.string.audio_book_collection_fail)
    }

    private fun doShare() {
        thematicModel?.also { model ->
            val shareHelper = CommonShareHelper(this)
            // The success toast appears when isSuccess is true, or when platformId is 1 or 2
            // whatever isSuccess is; the presenter is told of the share on every callback.
            shareHelper.shareCallback = { isSuccess, _, platformId ->
                if (isSuccess || platformId == 1 || platformId == 2) {
                    ToastHelper.succeed(R.string.common_share_success)
                }
                presenter.onTopicShare(topicId)
            }

            shareHelper.shareWebUrl(
                CommonShareHelper.ALL_PLATFORM,
                String.format(getString(R.string.audio_book_thematic_share_title), title),
                model.jumpUrl,
                R.mipmap.audio_book_ic_launcher,
                getString(R.string.audio_book_share_description),
                getString(R.string.audio_book_share_description)
            )
        }
    }

    override fun readThematicModel(model: AudioBookThematicModel) {
        placeHolderLayout.hide()
        thematicModel = model
        thematicMenu.bindModel(model)
        title = model.topicName
        dadaWebView?.also {
            // Loads content only while the web view has no URL, so later fetches (after login or
            // an error retry) rebind the menu and title without reloading the page.
            if (TextUtils.isEmpty(it.url)) {
                val contentUrl = model.contentUrl
                it.loadUrl(contentUrl)
                SensorsDataAutoTrackHelper.loadUrl2(it, contentUrl)
            }
        }
    }

    override fun showEmpty() {
        placeHolderLayout.showError {
            // If the intent lacked the key, topicId is still 0 and the retry tap does nothing.
            if (topicId != 0) {
                presenter.fetchData(topicId)
            }
        }
    }

    private fun initWebView() {
        dadaWebView = DadaWebview(this)
        dadaWebView?.also {
            SensorsDataHelper.initWebViewTrack(it)
            val settingUA = it.settings.userAgentString
            val userAgent = UserAgentUtil.generateUserAgent(settingUA)
            it.setUserAgentString(userAgent)
        }
        dadaWebView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        progressBar = WebViewProgressBar(this)
        // The progress bar starts hidden.
        progressBar!!.gone(true)

        // The web view is added first so that the progress bar, added second, draws above it along
        // the top of the FrameLayout.
        webViewContainer.addView(
            dadaWebView, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        webViewContainer.addView(
            progressBar, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
    }

    private fun initWebViewListeners() {
        val webView = dadaWebView
        webViewRefresh.setOnRefreshListener {
            dadaWebView?.reload()
        }
        webView?.addChromeEventListener(SwipeRefreshEventListener(webViewRefresh))
        progressBar?.let {
            webView?.addChromeEventListener(ProgressChromeListener(it))
        }

        // Downloads are handed to any activity that can view the URL; when none exists, the
        // exception is only printed.
        webView?.setDownloadListener { url, _, _, _, _ ->
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
        val stub: ViewStub = webViewErrorViewStub
        webView?.addChromeEventListener(ErrorStateInterceptorImpl(stub))

        webView?.setMediaDelegate(MediaDelegateImpl(this, webView))
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Clearing the parent also removes the progress bar. The web view is detached before
            // it is destroyed.
            dadaWebView?.let {
                val parent = it.parent
                (parent as? ViewGroup)?.removeAllViews()
                it.destroy()
                it.visible(false)
            }
            dadaWebView = null
            // Shares the try with the web view teardown, so it is skipped if that teardown throws.
            VoiceManager.stopEngines()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back first closes an open menu; only with the menu closed does the key reach the base
        // handling.
        if (thematicMenu.isMenuOpen() && keyCode == KeyEvent.KEYCODE_BACK) {
            thematicMenu.closeMenu()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Generic in T, yet only Int values are emitted and the cast is unchecked, so subscribers must
     * use Int as T.
     */
    class TopicIdSource<T>(private val activity: Activity, private val key: String) : ObservableOnSubscribe<T> {
        override fun subscribe(e: ObservableEmitter<T>) {
            // Does no work when the subscriber has already disposed.
            if (e.isDisposed) return
            val it = activity.intent
            if (it == null) {
                e.onError(NullPointerException("intent is null."))
                return
            }
            val value = it.extras.get(key)
            if (value == null) {
                e.onError(NullPointerException("can't find value by [$key]."))
                return
            }

            if (value is Int) {
                @Suppress("UNCHECKED_CAST")
                e.onNext(value as T)
                e.onComplete()
            } else {
                e.onError(IllegalArgumentException("value type match error, type is:" + value.javaClass.name))
            }
        }
    }

    companion object {

        /**
         * The same key is written by navigateToTopic and read by onCreate through TopicIdSource.
         */
        private const val KEY_TOPIC_ID = "key_topic_id"

        /**
         * Puts the id into the intent under the key that onCreate expects.
         */
        fun navigateToTopic(context: Context, topicId: Int) {
            context.startActivity(Intent(context, AudioBookThematicActivity::class.java)
                .putExtra(KEY_TOPIC_ID, topicId))
        }

        /**
         * Built once when the companion is initialised and reused by every topicCollectionClick
         * call.
         */
        private var collectJoinPoint: JoinPoint.StaticPart? = null

        init {
            createJoinPoints()
        }

        private fun createJoinPoints() {
            val fact = Factory(
                "AudioBookThematicActivity.kt",
                AudioBookThematicActivity::class.java
            )
            // Describes topicCollectionClick's name, owner, parameter and return type for the join
            // point; keep these strings in step with the method if its name or parameter changes.
            collectJoinPoint = fact.makeSJP(
                "method-execution",
                fact.makeMethodSig(
                    "12",
                    "topicCollectionClick",
                    "com.torletec.zhuozan.dadaabcstudent.audiobook.thematic.AudioBookThematicActivity",
                    "com.torletec.zhuozan.dadaabcstudent.model.AudioBookThematicModel",
                    "model",
                    "",
                    "void"
                ),
                94
            )
        }
    }
}
