/*
 * Callback that answers a received signal request with success or an error.
 */
package com.torletec.framework.classroom.signal

/**
 *
 * 信令通信框架
 *
 */
interface RpcSignalAck {
    fun succeed(response: Any? = null)
    fun failed(errorMessage: String)
}
