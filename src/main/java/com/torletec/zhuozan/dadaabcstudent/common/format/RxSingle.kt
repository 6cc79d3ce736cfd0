/*
 * Lets callers subscribe to an RxJava Single with separate success and error lambdas, routing its
 * single BiConsumer callback to one of them.
 */
package com.torletec.zhuozan.dadaabcstudent.common.format

import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiConsumer

fun <T> Single<T>.subscribeWithCallbacks(onSuccess: (T) -> Unit,
                                         onError: (Throwable) -> Unit): Disposable {
    return this.subscribe(BiConsumer { t, throwable ->
        when {
            // A non-null throwable marks failure; otherwise t holds the value.
            throwable != null -> {
                onError.invoke(throwable)
            }
            else -> onSuccess.invoke(t)
        }
    })
}
