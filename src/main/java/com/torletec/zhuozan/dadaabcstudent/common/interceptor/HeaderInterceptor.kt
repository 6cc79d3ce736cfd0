/*
 * OkHttp interceptor that rewrites each outgoing request with fixed client headers before passing
 * it on.
 */
package com.torletec.zhuozan.dadaabcstudent.common.interceptor

import android.os.Build
import com.torletec.zhuozan.framwork.helper.CommonHelper
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the client's headers to every request: JSON accepted, platform, OS version and app version.
 */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // header() replaces any value the request already carried under these names, and the empty
        // fallback keeps the OS version non-null.
        val request = chain.request().newBuilder()
                .header("Accept", "application/json")
                .header("platform", "android")
                .header("os-version", Build.VERSION.RELEASE ?: "")
                .header("app-version", CommonHelper.getVersionName())
                .build()
        return chain.proceed(request)
    }
}
