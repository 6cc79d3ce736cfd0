/*
 * Hosts the classroom page in a WebView and lays native video renderers over it in a FrameLayout.
 * onViewCreated sets up the WebView, creates the ClassroomManager with a signal client built on
 * that WebView and with this fragment as display delegate, then loads the "url" argument. The RTC
 * side calls displayVideo and removeView(s) to place and drop renderers, converting page CSS
 * pixels to device pixels. onStart/onStop report foreground state through
 * RtcCommonHelper.frontBackCallback, and onDestroyView disposes the manager before destroying the
 * WebView.
 */
package com.torletec.framework.classroom.webpage

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.torletec.framework.classroom.ClassroomManager
import com.torletec.framework.classroom.R
import com.torletec.framework.classroom.VideoDisplayDelegate
import com.torletec.framework.classroom.VideoRenderConfig
import com.torletec.framework.classroom.rtc.RtcCommonHelper
import com.torletec.framework.classroom.signal.WebRpcSignalClient
import org.webrtc.SurfaceViewRenderer

/**
 * 课堂网页: 加载课堂页面, 通过 RPC 信令通道驱动 RTC, 视频画面叠放在网页上
 */
class WebFragment : Fragment(), VideoDisplayDelegate {

    /**
     * These fields are set in onViewCreated and nulled in onDestroyView, so they are null whenever
     * the view does not exist.
     */
    private var webView: WebView? = null
    private var videoContainer: FrameLayout? = null
    private var classroomManager: ClassroomManager? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_classroom_web, container, false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        videoContainer = view.findViewById(R.id.classroom_video_container)
        // Without the WebView nothing further is set up: no manager is created and no url loads.
        val web = view.findViewById<WebView>(R.id.classroom_web_view) ?: return
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        // Lets the page start audio or video playback without a user tap.
        web.settings.mediaPlaybackRequiresUserGesture = false
        // A plain WebViewClient keeps navigation inside this WebView instead of handing links to a
        // browser.
        web.webViewClient = WebViewClient()
        web.webChromeClient = WebChromeClient()
        webView = web

        classroomManager = ClassroomManager().apply {
            initClassroom(requireContext(), WebRpcSignalClient.create(web), this@WebFragment)
        }
        // Without a "url" argument the WebView stays blank.
        arguments?.getString("url")?.let { web.loadUrl(it) }
    }

    override fun onStart() {
        super.onStart()
        // Reports true on start and false on stop; a null callback means nothing is listening.
        RtcCommonHelper.frontBackCallback?.invoke(true)
    }

    override fun onStop() {
        RtcCommonHelper.frontBackCallback?.invoke(false)
        super.onStop()
    }

    /**
     * 返回: 网页能后退则后退, 否则离开课堂
     */
    fun handleBack() {
        // Once the view is destroyed and webView is null, back always finishes the activity.
        val web = webView
        if (web != null && web.canGoBack()) {
            web.goBack()
        } else {
            activity?.finish()
        }
    }

    override fun displayVideo(renderer: SurfaceViewRenderer, config: VideoRenderConfig) {
        val container = videoContainer ?: return
        // CSS pixels become device pixels through the density. With density 2.75, x 100 and width
        // 320 give a 275 px left margin and an 880 px width, truncated toward zero.
        val density = resources.displayMetrics.density
        // A width or height of 0 or less fills the container through MATCH_PARENT, which is what a
        // config from VideoRenderConfig.parse(null) gets.
        val params = FrameLayout.LayoutParams(
            if (config.width > 0) (config.width * density).toInt() else ViewGroup.LayoutParams.MATCH_PARENT,
            if (config.height > 0) (config.height * density).toInt() else ViewGroup.LayoutParams.MATCH_PARENT
        )
        params.leftMargin = (config.x * density).toInt()
        params.topMargin = (config.y * density).toInt()
        renderer.setZOrderMediaOverlay(config.zOrderTop)
        // A hidden renderer is GONE, so it takes no space but stays in the container for a later
        // call to show it.
        renderer.visibility = if (config.hidden) View.GONE else View.VISIBLE
        // A renderer already in this container only gets new layout params. One in another parent
        // is detached first, because addView throws IllegalStateException for a child that still
        // has a parent.
        if (renderer.parent == container) {
            renderer.layoutParams = params
        } else {
            (renderer.parent as? ViewGroup)?.removeView(renderer)
            container.addView(renderer, params)
        }
    }

    override fun removeView(view: View) {
        // A view that is not in the container, or a null container after onDestroyView, is simply
        // ignored.
        videoContainer?.removeView(view)
    }

    override fun removeViews(vararg views: View) {
        views.forEach { removeView(it) }
    }

    override fun onDestroyView() {
        // ClassroomManager is disposed while the WebView its signal client was built on still
        // exists; the WebView is destroyed only afterwards.
        classroomManager?.dispose()
        classroomManager = null
        webView?.destroy()
        webView = null
        videoContainer = null
        super.onDestroyView()
    }
}
