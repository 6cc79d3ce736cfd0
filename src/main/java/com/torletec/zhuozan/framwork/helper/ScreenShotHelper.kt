/*
 * Watches the internal and external MediaStore image tables on a dedicated background thread and
 * forwards each path that MediaContentObserver hands to its own callback into screenShotCallback.
 * start creates the thread, registers both observers and links their callbacks; stop unregisters
 * them and quits the thread.
 */
package com.torletec.zhuozan.framwork.helper

import android.database.ContentObserver
import android.os.Handler
import android.os.HandlerThread
import android.provider.MediaStore

class ScreenShotHelper : ScreenShotListener {

    /**
     * Each observer's callback reads this property at call time, so it can be set or replaced
     * after start.
     */
    var screenShotCallback: ((path: String)->Unit)? = null

    private var internalObserver: ContentObserver? = null
    private var externalObserver: ContentObserver? = null
    private var handlerThread: HandlerThread? = null

    override fun start() {
        handlerThread = HandlerThread("Screenshot_Observer")
        handlerThread?.start()
        // Observers get this handler, so their change callbacks run on the background thread, not
        // the main thread.
        val handler = Handler(handlerThread!!.looper)

        TimeUtil.mark(System.currentTimeMillis())

        // 创建两个外存和内存观察者
        internalObserver = MediaContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, handler)
        externalObserver = MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler)

        // 注册内容观察者
        CommonHelper.context.contentResolver.registerContentObserver(
                MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                false,
                internalObserver!!)
        // With false, changes notified only on descendant URIs of this table are not delivered.
        CommonHelper.context.contentResolver.registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                false,
                externalObserver!!)

        // 设置监听器
        (internalObserver as MediaContentObserver).screenShotCallback = { path ->
            screenShotCallback?.invoke(path)
        }
        (externalObserver as MediaContentObserver).screenShotCallback = { path ->
            screenShotCallback?.invoke(path)
        }
    }

    override fun stop() {
        // 解注册内容观察者
        internalObserver?.let { CommonHelper.context.contentResolver.unregisterContentObserver(it) }
        externalObserver?.let { CommonHelper.context.contentResolver.unregisterContentObserver(it) }
        // The observers are unregistered before the looper quits, so no new callbacks are posted
        // to a stopped thread; stop before start does nothing.
        handlerThread?.quit()
    }

}
