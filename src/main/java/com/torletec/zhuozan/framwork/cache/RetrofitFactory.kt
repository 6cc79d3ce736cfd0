/*
 * Creates Retrofit service proxies on request. Each call builds its own OkHttp client with
 * 20-second timeouts, lets the caller add to that client, and returns the service for the given
 * base URL. One shared instance is created lazily.
 */
package com.torletec.zhuozan.framwork.cache

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds Retrofit services: one OkHttp client per service, set up by the caller's okHttpConfig
 * (interceptors), JSON through Gson and results as RxJava 2 streams.
 */
class RetrofitFactory private constructor() {

    fun <T> createService(service: Class<T>, baseUrl: String,
                          okHttpConfig: ((OkHttpClient.Builder) -> Unit)? = null): T {
        val builder = OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        // Runs after the timeouts are set, so the caller can also change them.
        okHttpConfig?.invoke(builder)
        // Retrofit rejects a base URL that does not end with "/".
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service)
    }

    companion object {
        private const val TIMEOUT_SECONDS = 20L

        @JvmStatic
        val instance: RetrofitFactory by lazy { RetrofitFactory() }
    }
}
