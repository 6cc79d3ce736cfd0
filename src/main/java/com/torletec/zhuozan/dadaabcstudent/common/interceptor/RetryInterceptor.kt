/*
 * OkHttp interceptor that repeats a request after an IOException until the retry limit is reached
 * or the call is cancelled.
 */
package com.torletec.zhuozan.dadaabcstudent.common.interceptor

import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import com.torletec.zhuozan.framwork.network.exception.UnauthorizedException
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Tries a request again when the connection fails, up to maxRetry more times; answers from the
 * server (errors included, also as RpcHttpException/UnauthorizedException) are passed on as they are.
 */
class RetryInterceptor(private val maxRetry: Int = 2) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var attempt = 0
        while (true) {
            try {
                return chain.proceed(chain.request())
            } catch (e: IOException) {
                // With maxRetry 2, attempts 0 and 1 fail and are retried, and attempt 2 fails and
                // is thrown, so there are three calls at most. maxRetry 0 means one call.
                // Exceptions other than IOException are never caught.
                if (e is RpcHttpException || e is UnauthorizedException || attempt >= maxRetry || chain.call().isCanceled) {
                    throw e
                }
                attempt++
            }
        }
    }
}
