/*
 * Tracks activities through weak references, so the list does not keep them from being collected,
 * and opens links from whichever activity TopActivityProvider last recorded. Lifecycle callbacks
 * must call onActivityCreated and onActivityDestroyed for the list to stay right; finishAll closes
 * every live one. Every link method ends in navigate.
 */
package com.torletec.zhuozan.dadaabcstudent.common

import android.app.Activity
import android.net.Uri
import com.torletec.zhuozan.dadaabcstudent.common.utils.WxMiniHelper
import com.torletec.zhuozan.dadaabcstudent.router.DaDaRouter
import com.torletec.zhuozan.framwork.helper.CommonHelper
import java.lang.ref.WeakReference

/**
 * Keeps the app's live activities and the one most recently resumed, and opens links from it.
 */
object ActivityHolder {

    private val activities = mutableListOf<WeakReference<Activity>>()

    fun onActivityCreated(activity: Activity) {
        activities.add(WeakReference(activity))
    }

    fun onActivityDestroyed(activity: Activity) {
        // Also drops references whose activity was already collected, so the list does not grow.
        activities.removeAll { it.get() == null || it.get() === activity }
    }

    fun finishAll() {
        activities.mapNotNull { it.get() }.forEach { it.finish() }
        // Cleared after finishing, so the onActivityDestroyed calls that follow find nothing to
        // remove.
        activities.clear()
    }

    /**
     * The most recently created activity that is still alive.
     */
    fun currentActivity(): Activity? = activities.lastOrNull { it.get() != null }?.get()

    /**
     * Opens a link: `dadaabc:` routes through the scheme router, anything else in the web page
     * screen. Empty links do nothing.
     */
    fun navigate(url: String?) {
        if (url.isNullOrEmpty()) {
            return
        }
        // Every non-empty link goes to the scheme router, with the application context standing in
        // when no top activity is held.
        DaDaRouter.navigationToScheme(TopActivityProvider.getTopActivity() ?: CommonHelper.context, url)
    }

    fun openUrl(url: String?) = navigate(url)

    fun visit(url: String?) = navigate(url)

    fun jump(url: String?) = navigate(url)

    /**
     * A link carrying a mini-program path opens the WeChat mini-program there; others open as
     * usual.
     */
    fun interceptJumpIfNeedMiniProgram(url: String?) {
        // Reads miniAppPath from the link's query; a null link, or one without that parameter,
        // falls through to navigate, which ignores null and empty links.
        val miniAppPath = url?.let { Uri.parse(it).getQueryParameter("miniAppPath") }
        if (!miniAppPath.isNullOrEmpty()) {
            WxMiniHelper.openFreeTalkMiniProgram(TopActivityProvider.getTopActivity() ?: CommonHelper.context, miniAppPath)
        } else {
            navigate(url)
        }
    }

    object TopActivityProvider {
        private var topActivity: WeakReference<Activity>? = null

        @JvmStatic
        fun updateTopActivity(activity: Activity) {
            topActivity = WeakReference(activity)
        }

        @JvmStatic
        fun getTopActivity(): Activity? = topActivity?.get()
    }
}
