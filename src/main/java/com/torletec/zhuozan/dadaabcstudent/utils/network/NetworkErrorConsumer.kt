/*
 * Sorts RxJava stream errors three ways: an unauthorized error shows a toast and logs out, an
 * RpcHttpException goes to the subclass's handleFail, and any other throwable calls
 * handleFail(null) then shows a generic error toast.
 */
package com.torletec.zhuozan.dadaabcstudent.utils.network

import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import com.torletec.zhuozan.framwork.network.exception.UnauthorizedException
import com.torletec.zhuozan.dadaabcstudent.session.SessionManager
import io.reactivex.functions.Consumer

abstract class NetworkErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
        if (t is UnauthorizedException) {
            ToastHelper.toast(R.string.account_invalid_hint)
            // This branch never calls handleFail, so subclass cleanup does not run on logout.
            SessionManager.logout()
        } else if (t is RpcHttpException) {
            handleFail(t)
        } else {
            handleFail(null)
            ToastHelper.toast(R.string.api_error_unknown)
        }
    }

    /**
     * A null argument means the throwable was not an RpcHttpException.
     */
    abstract fun handleFail(e: RpcHttpException?)
}
