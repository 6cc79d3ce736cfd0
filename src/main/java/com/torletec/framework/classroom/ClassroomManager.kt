/*
 * Routes incoming RPC signal requests to an RTC client and sends local device events back over the
 * same signal channel. initClassroom prepares the audio, phone-state and foreground/background
 * helpers, drops any earlier client, then installs a handler on the signal client. An "init"
 * request rebuilds those helpers and creates a fresh client of the requested type. Every request,
 * including "init", is then posted to the main handler for the current client to process. Phone
 * and app-state changes go out as "systemAction" requests through sendRpcRequest, and dispose
 * detaches the handler and releases everything held.
 */
package com.torletec.framework.classroom

import android.content.Context
import android.util.Log
import com.torletec.framework.classroom.rtc.PhoneStateHelper
import com.torletec.framework.classroom.rtc.RtcAudioHelper
import com.torletec.framework.classroom.rtc.RtcCommonHelper
import com.torletec.framework.classroom.rtc.RpcRtcClient
import com.torletec.framework.classroom.signal.RpcSignalAck
import com.torletec.framework.classroom.signal.RpcSignalClient
import com.torletec.framework.classroom.signal.RpcSignalDelegate
import org.json.JSONObject

/**
 * RPC信令 分发处理
 */
class ClassroomManager: RpcSignalDelegate {

    /**
     * Set by initClassroom and cleared by dispose; while it is null, sendRpcRequest drops requests
     * without error.
     */
    private var signalClient: RpcSignalClient? = null
    /**
     * Null until the first "init" request arrives, so requests before that are posted but reach no
     * client.
     */
    private var rtcClient: RpcRtcClient? = null
    private var audioHelper: RtcAudioHelper? = null
    private var phoneStateHelper: PhoneStateHelper? = null

    /**
     * 功能描述: 初始化
     * <p>
     * @param context: 上下文
     * @param signalClient: 信令通道
     * @param displayDelegate: 视频渲染代理
     */
    fun initClassroom(context: Context, signalClient: RpcSignalClient, displayDelegate: VideoDisplayDelegate) {
        Log.i("RTC==>Manager","initClassroom")
        this.initAudioStateHelper(context)
        this.initPhoneStateHelper(context)
        this.setAppFrontBackCallback()
        // Releases any client left from an earlier session before the new handler can create
        // another.
        this.checkAndReleaseClient()

        this.signalClient = signalClient
        signalClient.eventHandler = { requestBody: JSONObject, ack: RpcSignalAck ->

            val method = requestBody.optString("method")
            val params = requestBody.optJSONObject("params")
            Log.i("RTC==>Manager","method:$method;;parameter:$params")
            when(method) {
                "init" -> {
                    // Releasing first means a repeated "init" never leaves two clients alive at
                    // once.
                    this@ClassroomManager.checkAndReleaseClient()
                    this@ClassroomManager.initAudioStateHelper(context)
                    this@ClassroomManager.initPhoneStateHelper(context)
                    this@ClassroomManager.setAppFrontBackCallback()

                    val type = params.optString("type")
                    // The "type" value from params selects which client implementation
                    // generateClient returns.
                    this@ClassroomManager.rtcClient = RpcRtcClient.generateClient(type)
                    this@ClassroomManager.rtcClient?.init(context)
                    // Registers this manager as the client's delegate, so the client's outgoing
                    // requests go through sendRpcRequest.
                    this@ClassroomManager.rtcClient?.rpcEventListener = this@ClassroomManager
                }

            }
            RtcCommonHelper.mainHandler.post {
                // rtcClient is read when the posted block runs, not when it was queued, so a later
                // "init" can change which client handles this request.
                this.rtcClient?.handleSignalEvent(method, params, ack)
            }
            // Runs on the signal thread right after the post above, so the display delegate is
            // attached before the queued handleSignalEvent runs on the main handler; it is set
            // again only when it differs from displayDelegate.
            if(this@ClassroomManager.rtcClient?.displayDelegate != displayDelegate) {
                this@ClassroomManager.rtcClient?.displayDelegate = displayDelegate
            }
        }
    }

    /**
     * 功能描述: 重置RTC
     * <p>
     */
    private fun checkAndReleaseClient() {
        this.rtcClient?.release()
        this.rtcClient = null
    }

    private fun initAudioStateHelper(context: Context) {
        // The helper is built once and reused, but init runs on every call.
        if (this.audioHelper == null) {
            this.audioHelper = RtcAudioHelper()
        }
        this.audioHelper?.init(context)
    }

    private fun initPhoneStateHelper(context: Context) {
        if (this.phoneStateHelper == null) {
            this.phoneStateHelper = PhoneStateHelper(context)
        }
        // Each phone action becomes a "systemAction" request whose "actionType" is the action's
        // id.
        this.phoneStateHelper?.startListen { action: PhoneStateHelper.PhoneAction ->
            val request = JSONObject().put("actionType", action.actionId)
            sendRpcRequest("systemAction", request, null)
        }
    }

    /**
     * 功能描述: 切换app前后台监测
     */
    private fun setAppFrontBackCallback() {
        // Replaces any earlier callback; for example, coming to the foreground sends stateType 2
        // and going to the background sends 1.
        RtcCommonHelper.frontBackCallback = { front ->
            val request = JSONObject().put("stateType", if (front) 2 else 1)
            sendRpcRequest("systemAction", request, null)
        }
    }

    /**
     * 功能描述: 释放资源
     */
    fun dispose() {
        Log.i("RTC==>Manager","dispose ClassroomManager.")
        // The handler is detached before the client is released, so no further requests reach a
        // released client.
        this.signalClient?.eventHandler = null
        this.signalClient = null
        this.rtcClient?.release()
        this.rtcClient = null
        this.audioHelper?.release()
        this.audioHelper = null
        this.phoneStateHelper?.stopListen()
        this.phoneStateHelper = null
        RtcCommonHelper.frontBackCallback = null
    }

    /**
     * 功能描述: 发送RPC请求
     * <p>
     * @param method: 指令方法名
     * @param parameter: 指令参数
     * @param responseHandler: 返回请求结果的回调
     */
    override fun sendRpcRequest(method: String, parameter: JSONObject, responseHandler: ((JSONObject) -> Unit)?) {
        // Wraps the request as {"method": method, "params": parameter}, the same shape the
        // incoming handler reads.
        Log.i("RTC==>Manager","sendRpcRequest $method $parameter")
        val requestBody = JSONObject()
        requestBody.put("method", method) //指令
        requestBody.put("params", parameter) //参数
        this.signalClient?.sendRequest(requestBody, responseHandler)
    }

}
