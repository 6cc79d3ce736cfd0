/*
 * An Rx error consumer that prints the stack trace of each throwable it receives; its shared
 * instance serves as an onError handler.
 */
package com.torletec.zhuozan.dadaabcstudent.main.profile

import io.reactivex.functions.Consumer

internal class ErrorLogger : Consumer<Throwable> {

    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        logError(throwable)
    }

    private fun logError(e: Throwable) {
        e.printStackTrace()
    }

    companion object {
        val instance = ErrorLogger()
    }
}
