package com.torletec.zhuozan.dadaabcstudent.common.utils

/**
 * WeChat authorization result: the auth code, or an error text.
 */
interface WxLoginListener {
    fun onError(error: String)

    fun onSuccess(code: String)
}
