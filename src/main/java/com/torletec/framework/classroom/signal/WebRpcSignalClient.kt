/*
 * Carries JSON RPC between native code and the script in a WebView. Outgoing requests get a random
 * UUID id, and their handler is stored under that id before MediaSdk.request is called. Script
 * replies and script-initiated requests come in through the ClassApp bridge. Incoming requests
 * reach eventHandler with an RpcAck, which answers through MediaSdk.response.
 */
package com.torletec.framework.classroom.signal

import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.torletec.framework.classroom.rtc.RtcCommonHelper
import org.json.JSONObject
import java.util.UUID

/**
 *
 * 信令通信框架
 *
 */
class WebRpcSignalClient private constructor(private val webView: WebView) : RpcSignalClient {

    companion object {
        /**
         * Instances come only from here, and construction registers the bridge on the WebView.
         */
        fun create(webView: WebView) = WebRpcSignalClient(webView)
    }

    private val methodMap = RpcMethodMap()

    override var eventHandler: ((JSONObject, RpcSignalAck) -> Unit)? = null

    init {
        // Exposes ClassJsBridge to page script as the global ClassApp.
        webView.addJavascriptInterface(ClassJsBridge(), "ClassApp")
    }

    override fun sendRequest(request: JSONObject, responseHandler: ((JSONObject) -> Unit)?) {
        val id = UUID.randomUUID().toString()
        // The id is written into the caller's own JSONObject. The handler is stored before the
        // script call is queued.
        request.put("id", id)

        responseHandler?.also { methodMap.put(id, it) }

        RtcCommonHelper.mainHandler.post {
            webView.evaluateJavascript(
                "MediaSdk.request($request)",
                null
            )
        }
    }

    /**
     *
     * 接收响应包
     *
     */
    fun handleResponse(response: JSONObject) {
        val id = response.optString("id")
        // A reply whose id has no stored handler is dropped.
        val responseHandler = methodMap.pop(id)
        RtcCommonHelper.mainHandler.post {
            responseHandler?.invoke(response)
        }
    }

    /**
     *
     * 接收请求包
     *
     */
    fun handleRequest(request: JSONObject) {
        request.optString("id")?.also {
            // The ack keeps the request id so the script can match the reply.
            val ack = RpcAck(it)
            RtcCommonHelper.mainHandler.post {
                eventHandler?.invoke(request, ack)
            }
        }
    }

    /**
     *
     * 返回响应包
     *
     */
    fun returnResponse(response: JSONObject) {
        RtcCommonHelper.mainHandler.post {
            webView.evaluateJavascript(
                "MediaSdk.response($response)",
                null
            )
        }
    }

    /**
     *
     * 抛出异常
     *
     */
    fun throwCaughtException(errorMessage: String) {
        val response = JSONObject().apply {
            // Reports carry id -1, with the raw text that failed to parse as the error.
            put("id", "-1")
            put("error", errorMessage)
        }

        RtcCommonHelper.mainHandler.post {
            webView.evaluateJavascript(
                "MediaSdk.onUncaughtException($response)",
                null
            )
        }
    }

    inner class ClassJsBridge {
        @JavascriptInterface
        fun request(request: String) {
            val json = try {
                JSONObject(request)
            } catch (error: Exception) {
                error.printStackTrace()
                throwCaughtException(request)
                null
            }

            json?.also { handleRequest(it) }
        }

        @JavascriptInterface
        fun response(response: String) {
            val json = try {
                JSONObject(response)
            } catch (error: Exception) {
                error.printStackTrace()
                throwCaughtException(response)
                null
            }

            json?.also { handleResponse(it) }
        }
    }

    /**
     *
     * 接收请求回执
     *
     */
    inner class RpcAck(private val id: String) : RpcSignalAck {

        override fun succeed(response: Any?) {
            Log.i("RTC==>Signal", "ack succeed $response")
            val json = JSONObject()
            json.put("id", id)
            // For a null response, org.json removes the key, so the reply carries only the id.
            json.put("result", response)
            returnResponse(json)
        }

        override fun failed(errorMessage: String) {
            Log.i("RTC==>Signal", "ack failed $errorMessage")
            val json = JSONObject()
            json.put("id", id)
            json.put("error", errorMessage)
            returnResponse(json)
        }

    }

}
