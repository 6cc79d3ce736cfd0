/*
 * Callbacks through which a channel reports the outcome of one payment, each tagged with the
 * channel code.
 */
package com.torletec.zhuozan.dadaabcstudent.pay

/**
 * Pay results; type is the channel ("w" WeChat, "a" Alipay, "z" CMB).
 */
interface PayCallBack {
    fun onSuccess(type: String?)

    fun onCancel(type: String?)

    fun onUnknown(type: String?)

    fun onFailure(type: String?)

    fun onComplete(type: String?)
}
