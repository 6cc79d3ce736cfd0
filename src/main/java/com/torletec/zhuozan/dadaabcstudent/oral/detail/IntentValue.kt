/*
 * Wraps intent extras in Rx Observables so that a missing extra reaches the subscriber as an
 * error.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail

import android.app.Activity
import io.reactivex.Observable

/**
 * Emits the intent extra under [key] once; a missing intent or key ends in onError.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Activity.getIntentValue(key: String): Observable<T> {
    return Observable.create<T> {
        val value = intent?.extras?.get(key)
        if (value != null) {
            // This is an unchecked cast, so a wrong T fails only where the value is used, not
            // here.
            it.onNext(value as T)
            it.onComplete()
        } else {
            it.onError(NullPointerException("can't find value by [$key]."))
        }
    }
}

/**
 * The three String extras together, in key order; fails unless all three are there.
 */
@Suppress("UNUSED_PARAMETER")
fun <T> Activity.getIntentValue3(key1: String, key2: String, key3: String): Observable<Array<String>> {
    // zip waits for one item from each source and passes the three to ThreeStringCombiner; if any
    // source fails, the result fails.
    return Observable.zip(
            Observable.create(IntentExtraStringSourceA<String>(this, key1)),
            Observable.create(IntentExtraStringSourceA<String>(this, key2)),
            Observable.create(IntentExtraStringSourceA<String>(this, key3)),
            ThreeStringCombiner)
}
