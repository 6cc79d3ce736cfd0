/*
 * Shows app-styled toasts built from inflated layouts, either a text hint alone or an icon with
 * text, through an IToast implementation picked at init. init must run first: it stores the
 * application, registers SupportToast, picks the implementation and publishes this instance in
 * current. Each toast call inflates a view, and setToastView then checks initialization, may
 * rebuild the implementation, applies the view and gravity, and shows it for the short duration.
 * The Context.toast extensions go through current and fall back to a platform toast while it is
 * null.
 */
package com.torletec.zhuozan.widget.toast

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.app.NotificationManagerCompat
import com.torletec.zhuozan.widget.DensityUtils
import com.torletec.zhuozan.widget.R
import java.util.concurrent.atomic.AtomicBoolean

@SuppressLint("ShowToast")
open class BaseToast {
    companion object {
        /** The toast set up last by init; used by the Context.toast extensions. */
        internal var current: BaseToast? = null
    }

    /**
     * Guards init so that only the first call stores the application and implementation. Later
     * calls change nothing, even when given other arguments.
     */
    private val initialize = AtomicBoolean(false)
    private lateinit var application: Application
    private lateinit var toastImpl: IToast

    fun init(application: Application, toastImpl: IToast? = null) {
        if (initialize.compareAndSet(false, true)) {
            this.application = application
            SupportToast.init(application)
            // A caller-supplied implementation wins. Otherwise makeToastImpl chooses one from the
            // notification permission and the API level.
            this.toastImpl = if (toastImpl == null) makeToastImpl(application) else toastImpl
            current = this
        }
    }

    /**
     *  当通知栏权限关闭时,显示自定义的SupportToast
     */
    private fun makeToastImpl(application: Application): IToast {
        // This check runs again each time checkInitialize rebuilds the implementation, so a change
        // in the notification setting moves later toasts to or from SupportToast.
        return if (NotificationManagerCompat.from(application).areNotificationsEnabled()) {
            // API 24 and 25 get ToastCompat. Any other level with notifications enabled gets
            // IToast.CustomToast.
            if (checkAndroidN()) {
                ToastCompat.makeText(application, "", Toast.LENGTH_SHORT)
            } else {
                IToast.CustomToast(application)
            }
        } else {
            SupportToast.makeText(application, "", Toast.LENGTH_SHORT).apply {
                init(application)
            }
        }
    }

    private fun checkAndroidN(): Boolean {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1
    }

    private fun checkAboveAndroidN(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
    }

    /**
     * This is a precondition for every show and throws IllegalStateException before init. On API
     * 24 and above it also cancels the current toast and builds a fresh implementation, so a toast
     * still on screen is cancelled before the next one is set up.
     */
    private fun checkInitialize() {
        if (!initialize.get()) {
            throw IllegalStateException("${this::class.java.simpleName} no initialize")
        }
        if (checkAboveAndroidN()) {
            toastImpl.cancel()
            toastImpl = makeToastImpl(application)

        }

    }

    private fun setToastView(view: View, isCenter: Boolean) {
        checkInitialize()
        toastImpl.setView(view)
        if (isCenter) {
            toastImpl.setGravity(Gravity.CENTER, 0, 0)
        } else {
            // A toast that is not centred sits at the bottom, centred horizontally and lifted by
            // 80 dp converted to pixels.
            toastImpl.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, DensityUtils.dp2px(application, 80))
        }
        toastImpl.show(Toast.LENGTH_SHORT)
    }

    fun toast(message: String, isCenter: Boolean = true) {
        // application is read before checkInitialize runs, so init must already have been called
        // or this line throws on the lateinit property.
        val view = LayoutInflater.from(application).inflate(R.layout.view_toast_hint, null)
        val hintView = view.findViewById<TextView>(R.id.toastHintTextView)!!
        hintView.text = message
        setToastView(view, isCenter)
    }

    fun toast(@StringRes messageRes: Int, isCenter: Boolean = true) {
        toast(application.getString(messageRes), isCenter)
    }

    /**
     * Icon toasts are always centred.
     */
    fun toast(@DrawableRes resId: Int, message: String) {
        val view = LayoutInflater.from(application).inflate(R.layout.view_toast_icon_and_hint, null)
        val iconView = view.findViewById<ImageView>(R.id.toastIconImageView)!!
        iconView.setImageResource(resId)
        val textView = view.findViewById<TextView>(R.id.toastHintTextView)!!
        textView.text = message
        setToastView(view, true)
    }

    fun toast(@DrawableRes resId: Int, @StringRes messageRes: Int) {
        toast(resId, application.getString(messageRes))
    }

    fun failed(@StringRes messageRes: Int) {
        toast(R.mipmap.ic_toast_failed, messageRes)
    }

    fun succeed(message: String) {
        toast(R.mipmap.ic_toast_succeed, message)
    }

    fun succeed(@StringRes messageRes: Int) {
        toast(R.mipmap.ic_toast_succeed, messageRes)
    }
}

/**
 * Shows the message with the app's toast (plain system toast before BaseToast.init).
 */
fun Context.toast(message: String) {
    // The fallback branch runs only when current is null, because toast(message) returns Unit.
    BaseToast.current?.toast(message) ?: Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

fun Context.toast(@StringRes messageRes: Int) = toast(getString(messageRes))
