/*
 * A callback pair for an authorization result: an error text on failure, or a code on success.
 */
package com.torletec.zhuozan.dadaabcstudent.common.utils

/**
 * 微信登录授权结果
 */
interface WxLoginListener {
    fun onError(error: String)

    fun onSuccess(code: String)
}
