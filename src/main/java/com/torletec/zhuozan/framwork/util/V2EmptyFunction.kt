/*
 * RxJava mapper for v2 envelopes whose data is ignored, so a success with null data still
 * completes; a failed code becomes an error Completable instead of a thrown exception.
 */
package com.torletec.zhuozan.framwork.util

import com.torletec.zhuozan.framwork.network.V2Response
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import io.reactivex.Completable
import io.reactivex.functions.Function

/**
 * For v2 calls whose result carries no data: completes on success, else fails with an RpcHttpException.
 */
class V2EmptyFunction<T> : Function<V2Response<T>, Completable> {
    override fun apply(response: V2Response<T>): Completable {
        return if (response.isSuccess()) {
            Completable.complete()
        } else {
            Completable.error(RpcHttpException(response.code, response.message))
        }
    }
}
