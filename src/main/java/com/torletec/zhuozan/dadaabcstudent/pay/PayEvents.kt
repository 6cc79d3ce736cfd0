/*
 * Sends a payment result and its channel as a broadcast through Util.
 */
package com.torletec.zhuozan.dadaabcstudent.pay

object PayEvents {
    fun post(result: Int, type: String) = Util.sendBroadcast(result, type)
}
