/*
 * Abstracts a toast that shows a custom view; CustomToast backs it with a system Toast that is
 * replaced on every setView.
 */
package com.torletec.zhuozan.widget.toast

import android.annotation.SuppressLint
import android.app.Application
import android.view.View
import android.widget.Toast

/**
 * What BaseToast needs of a toast: a custom view, a position, show and cancel.
 */
interface IToast {

    fun setView(view: View)

    fun setGravity(gravity: Int, xOffset: Int, yOffset: Int)

    fun show(duration: Int)

    fun cancel()

    /**
     * The system toast with a custom view; a new Toast for each view.
     */
    class CustomToast(private val application: Application) : IToast {

        // A starting toast, so setGravity, show and cancel work before any setView.
        private var toast: Toast = Toast(application)

        @Suppress("DEPRECATION")
        @SuppressLint("ShowToast")
        override fun setView(view: View) {
            // Gravity set before this call is lost with the old toast, so call setView first;
            // cancel reaches only the latest toast.
            toast = Toast(application)
            toast.view = view
        }

        override fun setGravity(gravity: Int, xOffset: Int, yOffset: Int) {
            toast.setGravity(gravity, xOffset, yOffset)
        }

        override fun show(duration: Int) {
            toast.duration = duration
            toast.show()
        }

        override fun cancel() {
            toast.cancel()
        }
    }
}
