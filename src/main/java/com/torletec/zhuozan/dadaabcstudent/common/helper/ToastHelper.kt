/*
 * Singleton BaseToast that the app initializes once and uses to show plain messages, API errors
 * and share results. Its application is looked up through CommonHelper instead of being kept.
 */
package com.torletec.zhuozan.dadaabcstudent.common.helper

import android.app.Application
import androidx.annotation.StringRes
import com.torletec.zhuozan.dadaabcstudent.common.R
import com.torletec.zhuozan.framwork.helper.CommonHelper
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import com.torletec.zhuozan.widget.toast.BaseToast

/**
 * The app's toast, set up once by the application.
 */
object ToastHelper : BaseToast() {

    val application: Application
        get() = CommonHelper.context.applicationContext as Application

    fun init(application: Application) = init(application, null)

    /**
     * Shows the server's message of an RPC error; other errors show the generic one.
     */
    fun toastError(error: Throwable?) {
        // A null error, a non-RPC error and an RPC error with an empty message all fall back to
        // api_error_unknown.
        val message = (error as? RpcHttpException)?.errorMessage
        if (message.isNullOrEmpty()) {
            toast(R.string.api_error_unknown)
        } else {
            toast(message)
        }
    }

    fun showShareResult(success: Boolean, platform: Int, @StringRes successRes: Int, @StringRes failRes: Int) {
        if (success) succeed(successRes) else failed(failRes)
    }
}
