/*
 * Adds four interceptors to an OkHttp builder in this order: header, token, log, retry. As
 * application interceptors they handle each request in that order and each response in reverse
 * order.
 */
package com.torletec.zhuozan.dadaabcstudent.common

import com.torletec.zhuozan.dadaabcstudent.common.interceptor.HeaderInterceptor
import com.torletec.zhuozan.dadaabcstudent.common.interceptor.LogInterceptor
import com.torletec.zhuozan.dadaabcstudent.common.interceptor.RetryInterceptor
import com.torletec.zhuozan.dadaabcstudent.common.interceptor.TokenInterceptor
import okhttp3.OkHttpClient

object OkHttpConfigBasic : (OkHttpClient.Builder) -> Unit {
    override fun invoke(builder: OkHttpClient.Builder) {
        builder.addInterceptor(HeaderInterceptor())
            .addInterceptor(TokenInterceptor())
            .addInterceptor(LogInterceptor())
            .addInterceptor(RetryInterceptor())
    }
}
