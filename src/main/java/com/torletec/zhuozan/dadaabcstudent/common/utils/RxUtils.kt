/*
 * Holds handed-in CompositeDisposable sets in a weak set, so they drop out once nothing else
 * references them.
 */
package com.torletec.zhuozan.dadaabcstudent.common.utils

import io.reactivex.disposables.CompositeDisposable
import java.util.Collections
import java.util.WeakHashMap

/**
 * Keeps the screens' subscription sets it is handed, weakly, while their owners live.
 */
object RxUtils {
    private val tracked = Collections.newSetFromMap(WeakHashMap<CompositeDisposable, Boolean>())

    fun track(disposables: CompositeDisposable) {
        // WeakHashMap is not thread-safe, so every add locks the set.
        synchronized(tracked) {
            tracked.add(disposables)
        }
    }
}
