/*
 * Sends a named RPC method with JSON parameters and an optional reply callback.
 */
package com.torletec.framework.classroom.signal

import org.json.JSONObject

interface RpcSignalDelegate {

    fun sendRpcRequest(method: String, parameter: JSONObject, responseHandler: ((JSONObject) -> Unit)?)

}
