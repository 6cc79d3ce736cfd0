/*
 * Wraps a platform Toast and forwards show, gravity, cancel and view changes to it. Both makeText
 * and setView use reflection to replace the toast view's internal context with a
 * ToastContextWrapper built around the toast, so the view's context calls go through that wrapper.
 * Any reflection failure is caught and printed, and the view keeps its own context.
 */
package com.torletec.zhuozan.widget.toast

import android.content.Context
import android.view.View
import android.widget.Toast

class ToastCompat(private val context: Context, private val baseToast: Toast) : IToast {

    companion object {
        fun makeText(context: Context, text: CharSequence, duration: Int): ToastCompat {
            val toast = Toast.makeText(context, text, duration)
            // When the toast has no view, the context swap is skipped.
            toast.view?.let { setContext(it, ToastContextWrapper(context, toast)) }
            return ToastCompat(context, toast)
        }

        // Swaps the view's private mContext so the toast runs through the wrapping context
        private fun setContext(view: View, context: Context) {
            try {
                val mContextField = View::class.java.getDeclaredField("mContext")
                mContextField.isAccessible = true
                mContextField.set(view, context)
            } catch (e: Throwable) {
                e.printStackTrace()
            }

        }
    }


    override fun show(duration: Int) {
        // The duration given here overrides the one passed to makeText.
        baseToast.duration = duration
        baseToast.show()
    }

    override fun setGravity(gravity: Int, xOffset: Int, yOffset: Int) {
        baseToast.setGravity(gravity, xOffset, yOffset)
    }

    override fun cancel() {
        baseToast.cancel()
    }

    override fun setView(view: View) {
        baseToast.view = view
        setContext(view, ToastContextWrapper(view.context, baseToast))
    }
}
