/*
 * IOException carrying a server error code and message; errorCode and errorMessage only read back
 * code and message for callers.
 */
package com.torletec.zhuozan.framwork.network.exception

import java.io.IOException

/**
 * A failed API call as the server reported it: its error code and message.
 */
open class RpcHttpException(val code: Long, override val message: String?) : IOException(message) {

    val errorCode: Long
        get() = code

    val errorMessage: String?
        get() = message

    override fun toString(): String = "RpcHttpException(code=$code, message=$message)"
}
