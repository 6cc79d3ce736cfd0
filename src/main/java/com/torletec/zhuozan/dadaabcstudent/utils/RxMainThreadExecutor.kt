/*
 * Lets a caller trigger emissions on demand: initExec hands out a fresh Observable, and each later
 * exec call pushes Unit to whoever subscribed to it, provided the subscription was made on the
 * main thread. exec must follow initExec, because obs is lateinit and would throw if it were read
 * earlier.
 */
package com.torletec.zhuozan.dadaabcstudent.utils

import android.os.Looper
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

/**
 * rxjava execute codes in main thread
 */
class RxMainThreadExecutor {
    private lateinit var obs: ExecObs

    fun initExec(): Observable<Unit> {
        obs = ExecObs()
        return obs
    }

    fun exec() {
        obs.exec()
    }

    private class ExecObs : Observable<Unit>() {
        private var listener: Listener? = null
        override fun subscribeActual(observer: Observer<in Unit>) {
            if (!checkMainThread(observer)) {
                return
            }

            // Only the latest subscriber is stored, so an earlier subscriber stops receiving exec
            // calls once another one subscribes.
            Listener(observer).let {
                listener = it
                observer.onSubscribe(it)
            }
        }

        fun checkMainThread(observer: Observer<*>): Boolean {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                observer.onError(IllegalStateException(
                        "Expected to be called on the main thread but was " + Thread.currentThread().name))
                return false
            }

            return true
        }

        fun exec() {
            listener?.onExec()
        }

        private inner class Listener(private val observer: Observer<in Unit>) : MainThreadDisposable() {

            override fun onDispose() {
                // Clearing the field turns later exec calls into no-ops after disposal.
                listener = null
            }

            fun onExec() {
                if (!isDisposed()) {
                    // onNext runs on whatever thread called exec, not necessarily the main thread.
                    observer.onNext(Unit)
                }
            }
        }
    }
}
