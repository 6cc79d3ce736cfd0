/*
 * Wraps a no-argument Kotlin lambda as a Runnable that invokes it on each run.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail

internal class Function0Runnable(private val action: () -> Unit) : Runnable {
    override fun run() = action.invoke()
}
