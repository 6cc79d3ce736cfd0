/*
 * Sends JSON signal requests with an optional reply callback, and receives incoming requests
 * through eventHandler.
 */
package com.torletec.framework.classroom.signal

import org.json.JSONObject

interface RpcSignalClient {

    /**
     *
     * 发送信令通知
     *
     */
    fun sendRequest(request: JSONObject, responseHandler: ((JSONObject) -> Unit)?)

    /**
     *
     * 接收信令通知
     *
     */
    var eventHandler: ((JSONObject, RpcSignalAck) -> Unit)?

}
