/*
 * Hands out, as its application context, a wrapper whose window service is a WindowManager that
 * passes every call to the real one. The exception is addView, which catches BadTokenException,
 * prints it and cancels the given toast.
 */
package com.torletec.zhuozan.widget.toast

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast

/**
 * On Android 7.x a toast whose window token has expired throws BadTokenException from addView;
 * the toast's view gets this context so that exception is dropped instead of crashing the app.
 */
class ToastContextWrapper(base: Context, private val toast: Toast) : ContextWrapper(base) {

    override fun getApplicationContext(): Context = WindowContextWrapper(baseContext.applicationContext)

    private inner class WindowContextWrapper(base: Context) : ContextWrapper(base) {
        override fun getSystemService(name: String): Any? {
            val service = super.getSystemService(name)
            // Only the window service is wrapped; every other service comes back unchanged.
            return if (Context.WINDOW_SERVICE == name && service is WindowManager) SafeWindowManager(service) else service
        }
    }

    /**
     * Kotlin delegation forwards all other WindowManager methods, such as removeView, to the real
     * manager.
     */
    private inner class SafeWindowManager(private val base: WindowManager) : WindowManager by base {
        override fun addView(view: View?, params: ViewGroup.LayoutParams?) {
            try {
                base.addView(view, params)
            } catch (e: WindowManager.BadTokenException) {
                e.printStackTrace()
                toast.cancel()
            }
        }
    }
}
