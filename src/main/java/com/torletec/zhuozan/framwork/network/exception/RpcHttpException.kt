package com.torletec.zhuozan.framwork.network.exception

/**
 * A call the server answered with an error: its code and message.
 */
class RpcHttpException(val errorCode: Long, val errorMessage: String?) : RuntimeException(errorMessage) {

    override fun toString(): String = "RpcHttpException(errorCode=$errorCode, errorMessage=$errorMessage)"
}
