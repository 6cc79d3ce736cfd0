/*
 * Adds an extension that subscribes an Observable with a Kotlin lambda for items and a Consumer
 * for errors. It returns the Disposable so the caller can cancel the subscription.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.homework

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * Subscribes with a plain success block; errors go to [errorConsumer] (printed by default), so
 * one failing stream never crashes the screen.
 */
fun <T> Observable<T>.isolateSubscribe(errorConsumer: Consumer<in Throwable> = Consumer { it.printStackTrace() },
                                       onNext: (T) -> Unit): Disposable {
    // The lambda is wrapped in a Consumer, and no completion callback is given, so completion
    // passes silently.
    return subscribe(Consumer { onNext(it) }, errorConsumer)
}
