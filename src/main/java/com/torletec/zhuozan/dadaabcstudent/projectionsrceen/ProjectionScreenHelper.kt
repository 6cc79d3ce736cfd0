/*
 * Wraps the Lelink SDK's service manager and player in one app-wide object that finds cast
 * receivers, connects to one and plays a network video on it. startSearchService builds both SDK
 * objects once and starts browsing. Browse results, connection outcomes and playback events come
 * back through SDK listeners and are passed to the three nullable callback properties as a success
 * flag plus a list or a localized message. A search must run first, because only init creates the
 * player, and connectService and the play methods do nothing while it is null. release drops both
 * SDK objects so the next search rebuilds them.
 */
package com.torletec.zhuozan.dadaabcstudent.projectionsrceen

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.DadaEventHelper
import com.hpplay.sdk.source.api.IConnectListener
import com.hpplay.sdk.source.api.ILelinkPlayerListener
import com.hpplay.sdk.source.api.LelinkPlayer
import com.hpplay.sdk.source.api.LelinkPlayerInfo
import com.hpplay.sdk.source.browse.api.IBrowseListener
import com.hpplay.sdk.source.browse.api.ILelinkServiceManager
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.hpplay.sdk.source.browse.api.LelinkServiceManager
import com.hpplay.sdk.source.browse.api.LelinkSetting

object ProjectionScreenHelper {


    /**
     * 搜索设备结果回调监听
     */
    var searchServiceListListener: ((success: Boolean, list: List<LelinkServiceInfo>?) -> Unit)? =
        null

    /**
     * 连接设备结果回调监听
     */
    var connectServiceListener: ((success: Boolean, msg: String) -> Unit)? = null

    /**
     * 播放结果回调监听
     */
    var playerServiceListener: ((success: Boolean, msg: String) -> Unit)? = null

    /**
     * Caller-held state; release resets it to null along with the SDK objects.
     */
    var lelinkServiceInfo: LelinkServiceInfo? = null

    var videoUrl: String? = null

    /**
     * Set once by initService; null before the first search and after release, and every call
     * through it is skipped while null.
     */
    private var lelinkServiceManager: ILelinkServiceManager? = null

    /**
     * Created once by initPlayer with its listeners attached; null before the first search and
     * after release.
     */
    private var lelinkPlayer: LelinkPlayer? = null

    /**
     * Bound to the looper of the thread that first uses it, which here is the first
     * startSearchService call; the timeout runnable runs on that thread.
     */
    private val handler: Handler by lazy {
        Handler(Looper.myLooper()!!)
    }

    /**
     * 开始搜索乐播设备, 10s事件后自动关闭搜索, 也可以提前调用stopSearchService
     * @param context Context
     * @param type Int 搜索类型
     */
    fun startSearchService(context: Context, type: Int = 0) {
        // Only the first call builds the manager and player, so repeated searches reuse the same
        // SDK objects and listeners.
        init(context, "", "")
        lelinkServiceManager?.browse(type)
        // After ten seconds browsing stops and the search listener gets (false, null), even if
        // devices were already reported, so one search can report success and then failure.
        handler.postDelayed({
            stopSearchService()
            searchServiceListListener?.invoke(false, null)
        }, 10000)
    }

    /**
     * Only stops the SDK browse; nothing is posted to searchServiceListListener from here.
     */
    fun stopSearchService() {
        lelinkServiceManager?.stopBrowse()
    }

    /**
     * Any current playback is stopped and released before connecting, then browsing ends; the
     * outcome arrives later through onConnect or onDisconnect, not from this call.
     */
    fun connectService(lelinkServiceInfo: LelinkServiceInfo) {
        playStop()
        playRelease()
        lelinkPlayer?.connect(lelinkServiceInfo)
        stopSearchService()
    }

    fun removeLocalServiceInfo(lelinkServiceInfo: LelinkServiceInfo) {
        lelinkServiceManager?.removeLocalServiceInfo(lelinkServiceInfo)
    }

    fun playNetVideo(url: String) {
        val lelinkPlayerInfo = LelinkPlayerInfo()
        lelinkPlayerInfo.type = 102
        lelinkPlayerInfo.url = url
        // Needs a player from a prior search and a connected receiver; with no player, both calls
        // are skipped and no callback fires.
        lelinkPlayer?.setDataSource(lelinkPlayerInfo)
        lelinkPlayer?.start()
    }

    fun playStop() {
        lelinkPlayer?.stop()
    }

    fun playRelease() {
        lelinkPlayer?.release()
    }

    /**
     * progress goes to the SDK unchecked, in whatever unit and range LelinkPlayer.seekTo expects.
     */
    fun playSeekTo(progress: Int) {
        lelinkPlayer?.seekTo(progress)
    }

    /**
     * Playback is stopped and released before the references are dropped; the listener properties
     * are kept, so a later search rebuilds the SDK objects and reports to the same callbacks.
     */
    fun release() {
        playStop()
        playRelease()
        lelinkPlayer = null
        lelinkServiceManager = null
        lelinkServiceInfo = null
        videoUrl = null
    }

    private fun init(context: Context, appKey: String, appSecret: String) {
        initService(context, appKey, appSecret)
        initPlayer(context)
    }

    /**
     * The null check makes repeat calls no-ops: settings and the browse listener are applied only
     * when the manager is first obtained from getInstance.
     */
    private fun initService(context: Context, appKey: String, appSecret: String) {
        if (lelinkServiceManager == null) {
            val builder = LelinkSetting.LelinkSettingBuilder(appKey, appSecret).build()
            lelinkServiceManager = LelinkServiceManager.getInstance(context)
            lelinkServiceManager?.setDebug(true)
            lelinkServiceManager?.setLelinkSetting(builder)
            lelinkServiceManager?.setOnBrowseListener(browseListener)
        }
    }

    /**
     * Every browse callback is reported as success whatever resultCode is, and the SDK's list is
     * passed through as is, null included.
     */
    private val browseListener = object : IBrowseListener {
        override fun onBrowse(resultCode: Int, serviceInfoList: MutableList<LelinkServiceInfo>?) {
            searchServiceListListener?.invoke(true, serviceInfoList)
        }
    }

    /**
     * 状态监听
     */
    private fun initPlayer(context: Context) {
        // The listeners capture the context from this first call, so their messages are resolved
        // against it for the whole life of the player.
        if (lelinkPlayer == null) {
            lelinkPlayer = LelinkPlayer(context)

            lelinkPlayer?.setConnectListener(object : IConnectListener {

                override fun onConnect(serviceInfo: LelinkServiceInfo, extra: Int) {
                    // The message is the receiver's name followed by the localized
                    // connect-succeeded text.
                    val msg =
                        serviceInfo.name + context.getString(R.string.projection_screen_connect_succeed)
                    connectServiceListener?.invoke(true, msg)
                }

                override fun onDisconnect(serviceInfo: LelinkServiceInfo, what: Int, extra: Int) {
                    // what -300 is a plain disconnect that also sends the
                    // projection_screen_disconnect event. For what -400, extra picks one message
                    // per code from -401 to -405. Any other combination fires no callback.
                    when (what) {
                        -300 -> {
                            DadaEventHelper.send("projection_screen_disconnect")
                            connectServiceListener?.invoke(
                                false,
                                context.getString(R.string.projection_screen_disconnect)
                            )
                        }
                        -400 -> {
                            when (extra) {
                                -401 -> {
                                    connectServiceListener?.invoke(
                                        false,
                                        context.getString(R.string.projection_screen_connect_failure)
                                    )
                                }
                                -402 -> {
                                    connectServiceListener?.invoke(
                                        false,
                                        context.getString(R.string.projection_screen_wait_affirm)
                                    )
                                }
                                -403 -> {
                                    connectServiceListener?.invoke(
                                        false,
                                        context.getString(R.string.projection_screen_connect_refuse)
                                    )
                                }
                                -404 -> {
                                    connectServiceListener?.invoke(
                                        false,
                                        context.getString(R.string.projection_screen_connect_overtime)
                                    )
                                }
                                -405 -> {
                                    connectServiceListener?.invoke(
                                        false,
                                        context.getString(R.string.projection_screen_connect_blacklist)
                                    )
                                }
                            }
                        }
                    }
                }
            })

            // Only onStart and onPause reach playerServiceListener, both as success. onCompletion
            // and onStop only send the disconnect event, and the other callbacks are empty.
            lelinkPlayer?.setPlayerListener(object : ILelinkPlayerListener {
                override fun onStart() {
                    playerServiceListener?.invoke(true, context.getString(R.string.projection_screen_play_start))
                }

                override fun onPause() {
                    playerServiceListener?.invoke(true, context.getString(R.string.projection_screen_play_pause))
                }

                override fun onCompletion() {
                    DadaEventHelper.send("projection_screen_disconnect")
                }

                override fun onVolumeChanged(percent: Float) {

                }

                override fun onSeekComplete(position: Int) {

                }

                override fun onStop() {
                    DadaEventHelper.send("projection_screen_disconnect")
                }

                override fun onPositionUpdate(duration: Long, position: Long) {
                }

                override fun onError(what: Int, extra: Int) {
                    // Errors go to connectServiceListener as failures, with one message per code;
                    // codes other than 800, -900, -910 and -920 fire no callback.
                    when (what) {
                        800 -> {
                            connectServiceListener?.invoke(
                                false,
                                context.getString(R.string.projection_screen_push_error_init)
                            )
                        }
                        -900 -> {
                            connectServiceListener?.invoke(
                                false,
                                context.getString(R.string.projection_screen_mirror_error_init)
                            )
                        }
                        -910 -> {
                            connectServiceListener?.invoke(
                                false,
                                context.getString(R.string.projection_screen_mirror_error_prepare)
                            )
                        }
                        -920 -> {
                            connectServiceListener?.invoke(
                                false,
                                context.getString(R.string.projection_screen_mirror_error_codec)
                            )
                        }

                    }
                }

                override fun onInfo(what: Int, extra: Int) {
                }


            })
        }
    }
}
