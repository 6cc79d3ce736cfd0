/*
 * Prints the stack trace of each error it receives, so it can serve as an RxJava error consumer.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail

import io.reactivex.functions.Consumer

object ErrorLogConsumerB : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        logError(t)
    }

    fun logError(e: Throwable) {
        e.printStackTrace()
    }
}
