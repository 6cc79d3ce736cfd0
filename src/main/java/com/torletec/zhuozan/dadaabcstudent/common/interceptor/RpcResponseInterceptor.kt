/*
 * Turns failed HTTP responses with JSON bodies into exceptions. Each request proceeds first, and
 * only a status outside 2xx is examined. A 401 body becomes an UnauthorizedException holding the
 * request URL joined to the server message. A 500 body becomes an RpcHttpException with the
 * server's code and message. Other failing codes and non-JSON bodies return the response
 * unchanged.
 */
package com.torletec.zhuozan.dadaabcstudent.common.interceptor

import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import com.torletec.zhuozan.framwork.network.exception.UnauthorizedException
import com.google.gson.Gson
import okhttp3.Interceptor
import okhttp3.Response

class RpcResponseInterceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request())
            .also { response ->
                if (!response.isSuccessful) {
                    analysisError(response)
                }
            }
    }

    private fun analysisError(response: Response?) {
        if (response == null) {
            return
        }
        response.body()?.apply {
            contentType()?.let {
                val typeString = it.toString()
                // A substring match, so "application/json; charset=utf-8" also counts as JSON.
                if (typeString.contains("json")) {
                    val body = charStream()
                    val code = response.code()
                    if (code == 401) {
                        val unauthorizedResponse = Gson().fromJson(body, UnauthorizedResponse::class.java)
                        throw UnauthorizedException(response.request().url().toString() + unauthorizedResponse.message)
                    } else if (code == 500) {
                        val rpcErrorResponse = Gson().fromJson(body, RpcErrorResponse::class.java)
                        throw RpcHttpException(rpcErrorResponse.code, rpcErrorResponse.message)
                    }
                }
            }
        }
    }
}
