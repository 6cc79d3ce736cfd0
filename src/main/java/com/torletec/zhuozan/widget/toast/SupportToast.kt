/*
 * Stands in for the system toast when the notification permission is off, by showing a view inside
 * the current activity. It tracks that activity weakly through lifecycle callbacks. For setView,
 * setGravity, show and cancel it finds or creates a tagged ProxyToastLayout in the activity's
 * decor view. A delayed main-looper message times the dismissal, and isShow records whether the
 * layout is shown. Layout calls are skipped while no activity is known.
 */
package com.torletec.zhuozan.widget.toast

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.torletec.zhuozan.widget.R
import java.lang.ref.WeakReference

/**
 * 系统Toast在通知栏权限关闭时无法显示,
 * 因此使用添加到当前Activity的自定义View代理实现此功能
 */
object SupportToast : Application.ActivityLifecycleCallbacks, IToast {
    private var currentActivityWeakRef: WeakReference<Activity?>? = null
    private var isShow = false
    /**
     * There is a single message code, so removing it cancels any pending auto-dismiss.
     */
    private const val MESSAGE_WHAT_CODE = 1100
    private var duration = Toast.LENGTH_SHORT
    private var dismissDuration: Long = 2000

    private val mainHandler: Handler by lazy {
        object : Handler(Looper.getMainLooper()) {
            /**
             * Any message reaching this handler dismisses the toast on the main thread.
             */
            override fun handleMessage(msg: Message) {
                cancel()
            }
        }
    }

    private var currentActivity: Activity?
        get() = currentActivityWeakRef?.get()
        set(value) {
            currentActivityWeakRef = WeakReference(value)
        }

    private fun setDuration(duration: Int) {
        this.duration = duration
        // LENGTH_LONG maps to 3500 ms. Any other value, including LENGTH_SHORT, maps to 2000 ms.
        this.dismissDuration = if (this.duration == Toast.LENGTH_LONG) 3500 else 2000
    }

    fun init(application: Application) {
        // Unregistering first keeps repeated init calls from registering the callbacks twice.
        application.unregisterActivityLifecycleCallbacks(this)
        application.registerActivityLifecycleCallbacks(this)
    }


    @SuppressLint("InflateParams")
    fun makeText(context: Context, text: String, duration: Int): SupportToast {
        setDuration(duration)
        val inflateView = LayoutInflater.from(context).inflate(R.layout.view_toast_hint, null)
        val hintView = inflateView.findViewById<TextView>(R.id.toastHintTextView)!!
        hintView.text = text
        setView(inflateView)
        return this
    }

    override fun setView(view: View) {
        getProxyToastLayout()?.updateView(view)
    }

    override fun setGravity(gravity: Int, xOffset: Int, yOffset: Int) {
        getProxyToastLayout()?.updateGravity(gravity, xOffset, yOffset)
    }

    /**
     * While the toast is already shown, only the dismiss timer restarts. For example,
     * show(LENGTH_LONG) at 0 ms and again at 1000 ms dismisses at 4500 ms.
     */
    override fun show(duration: Int) {
        setDuration(duration)
        if (!isShow) {
            sendHandlerMessage()
            getProxyToastLayout()?.show()
            isShow = true
        } else {
            sendHandlerMessage()
        }
    }

    override fun cancel() {
        // The pending message is removed first so the timer cannot fire after a manual cancel.
        removeHandlerMessage()
        if (isShow) {
            getProxyToastLayout()?.dismiss()
            isShow = false
        }

    }

    private fun sendHandlerMessage() {
        removeHandlerMessage()
        mainHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_CODE, dismissDuration)
    }

    private fun removeHandlerMessage() {
        mainHandler.removeMessages(MESSAGE_WHAT_CODE)
    }

    /**
     * Reuses a view tagged toastLayout from the activity's decor view if one exists. Otherwise it
     * returns a new ProxyToastLayout carrying that tag.
     */
    private fun getProxyToastLayout(activity: Activity? = currentActivity): ProxyToastLayout? {
        activity ?: return null
        activity.window?.decorView?.apply {
            val oldLayout = findViewWithTag<ProxyToastLayout>("toastLayout")
            if (oldLayout != null) {
                return oldLayout
            }
        }
        return ProxyToastLayout(activity).apply {
            tag = "toastLayout"
        }
    }

    override fun onActivityPaused(activity: Activity) {
        // Dismissing on pause keeps the toast from staying on an activity that leaves the
        // foreground.
        cancel()
    }

    override fun onActivityResumed(activity: Activity) {
        // Both created and resumed update the target, so the toast follows the activity most
        // recently brought forward.
        currentActivity = activity
    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }


    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        currentActivity = activity
    }

    override fun onActivityStopped(activity: Activity) {

    }
}
