/*
 * Contract that each payment channel implements, typed by its own parameter class.
 */
package com.torletec.zhuozan.dadaabcstudent.pay

/**
 * One payment channel: starts the payment and reports through the callback.
 */
interface Pay<P : PayParams> {
    fun doPay(params: P, payCallBack: PayCallBack)
}
