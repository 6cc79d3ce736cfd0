/*
 * OkHttp interceptor that attaches the signed-in token to each request and leaves requests alone
 * otherwise.
 */
package com.torletec.zhuozan.dadaabcstudent.common.interceptor

import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the signed-in account's token in the `authorization` header (as the web pages get it).
 */
class TokenInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = if (AccountManager.isLogin()) AccountManager.token else ""
        // A signed-out user or an empty token sends the request unchanged, instead of with an
        // empty authorization header.
        if (token.isEmpty()) {
            return chain.proceed(chain.request())
        }
        val request = chain.request().newBuilder()
                .header("authorization", token)
                .build()
        return chain.proceed(request)
    }
}
