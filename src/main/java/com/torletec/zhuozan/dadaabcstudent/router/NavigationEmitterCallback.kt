/*
 * Turns an ARouter navigation into a Single. Arrival succeeds, a lost or interrupted route fails
 * with the route path in the message, and every signal is posted through the handler.
 */
package com.torletec.zhuozan.dadaabcstudent.router

import android.os.Handler
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import io.reactivex.SingleEmitter

/**
 * Signals the emitter on the handler's thread once ARouter has started the destination, or fails
 * it when the route is unknown or interrupted.
 */
class NavigationEmitterCallback(private val emitter: SingleEmitter<Unit>,
                                private val handler: Handler) : NavigationCallback {

    /**
     * Finding the route signals nothing; only arrival completes the Single.
     */
    override fun onFound(postcard: Postcard) {}

    override fun onLost(postcard: Postcard) {
        // tryOnError avoids an undeliverable error when the Single is already disposed or
        // finished.
        handler.post { emitter.tryOnError(IllegalArgumentException("No route for ${postcard.path}")) }
    }

    override fun onArrival(postcard: Postcard) {
        handler.post { emitter.onSuccess(Unit) }
    }

    override fun onInterrupt(postcard: Postcard) {
        handler.post { emitter.tryOnError(IllegalStateException("Route ${postcard.path} interrupted")) }
    }
}
