/*
 * Declared as a fun interface, so Kotlin callers can pass a lambda.
 */
package com.torletec.zhuozan.dadaabcstudent.common.listener.callback

/** Tapped "change course" on a bound schedule. */
fun interface ChangeBookListener {
    fun onChangeBook()
}
