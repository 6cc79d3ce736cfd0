/*
 * RxJava mapper from a v2 envelope to its data.
 */
package com.torletec.zhuozan.framwork.util

import com.torletec.zhuozan.framwork.network.V2Response
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import io.reactivex.functions.Function

/**
 * Unwraps a v2 envelope: its data on success, else an RpcHttpException with the server's code and message.
 */
class V2Function<T> : Function<V2Response<T>, T> {
    override fun apply(response: V2Response<T>): T {
        if (!response.isSuccess()) {
            throw RpcHttpException(response.code, response.message)
        }
        // A success with null data also fails, keeping code 0 and falling back to "empty data"
        // when there is no message.
        return response.data ?: throw RpcHttpException(response.code, response.message ?: "empty data")
    }
}
