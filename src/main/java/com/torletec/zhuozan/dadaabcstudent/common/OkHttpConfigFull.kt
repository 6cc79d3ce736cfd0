/*
 * Builds the same chain as OkHttpConfigBasic but adds RpcResponseInterceptor last. That makes it
 * the innermost of these interceptors, so it handles each response before the retry, log, token
 * and header interceptors, and every retry passes through it again.
 */
package com.torletec.zhuozan.dadaabcstudent.common

import com.torletec.zhuozan.dadaabcstudent.common.interceptor.HeaderInterceptor
import com.torletec.zhuozan.dadaabcstudent.common.interceptor.LogInterceptor
import com.torletec.zhuozan.dadaabcstudent.common.interceptor.RetryInterceptor
import com.torletec.zhuozan.dadaabcstudent.common.interceptor.RpcResponseInterceptor
import com.torletec.zhuozan.dadaabcstudent.common.interceptor.TokenInterceptor
import okhttp3.OkHttpClient

object OkHttpConfigFull : (OkHttpClient.Builder) -> Unit {
    override fun invoke(builder: OkHttpClient.Builder) {
        builder.addInterceptor(HeaderInterceptor())
            .addInterceptor(TokenInterceptor())
            .addInterceptor(LogInterceptor())
            .addInterceptor(RetryInterceptor())
            .addInterceptor(RpcResponseInterceptor())
    }
}
