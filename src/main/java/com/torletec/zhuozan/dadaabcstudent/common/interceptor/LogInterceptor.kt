/*
 * Wraps OkHttp's HttpLoggingInterceptor and sends its lines to logcat at debug level under the tag
 * DadaApi.
 */
package com.torletec.zhuozan.dadaabcstudent.common.interceptor

import android.util.Log
import com.torletec.zhuozan.framwork.InitContentProvider
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Logs requests and responses with their bodies in debug builds; does nothing otherwise.
 */
class LogInterceptor : Interceptor {
    private val logging = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { message ->
        Log.d(TAG, message)
    })

    override fun intercept(chain: Interceptor.Chain): Response {
        // The level is set on every request, so a change to isDebug applies from the next call. At
        // NONE the request passes through unlogged.
        logging.setLevel(if (InitContentProvider.isDebug) HttpLoggingInterceptor.Level.BODY
        else HttpLoggingInterceptor.Level.NONE)
        return logging.intercept(chain)
    }

    companion object {
        private const val TAG = "DadaApi"
    }
}
