/*
 * Turns one String extra of the activity's launch intent into an observable that emits that value
 * once and completes. The intent is read on each subscribe. A missing intent, a missing key or a
 * value of another type ends the stream with an error instead.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail

import android.app.Activity
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class IntentExtraStringSourceA<T>(private val activity: Activity, private val key: String) : ObservableOnSubscribe<T> {
    override fun subscribe(it: ObservableEmitter<T>) {
        // A subscriber that is already disposed gets no signal at all.
        if (!it.isDisposed) {
            val intent = activity.intent
            if (intent == null) {
                it.onError(NullPointerException("intent is null."))
            } else {
                val value = intent.extras!![key]
                if (value != null) {
                    // Only a String is emitted; an Int extra, for example, gives an
                    // IllegalArgumentException naming its class.
                    if (value is String) {
                        it.onNext(value as T)
                        it.onComplete()
                    } else {
                        it.onError(IllegalArgumentException("value type match error, type is:${value.javaClass.name}"))
                    }
                } else {
                    it.onError(NullPointerException("can't find value by [$key]."))
                }
            }
        }
    }
}
