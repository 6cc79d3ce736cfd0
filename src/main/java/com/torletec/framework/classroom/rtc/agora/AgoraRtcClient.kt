/*
 * Implements RpcRtcClient on the Agora engine: page RPC calls arrive at handleSignalEvent and are
 * routed to engine creation, channel join or teardown. init must run first to store the Context
 * that createEngine needs. The "init" RPC must succeed before "joinChannel", which otherwise fails
 * at once. The join ack is held until the engine's success callback, and remote users joining or
 * leaving become onAddStream / onRemoveStream requests to the page, all posted through
 * RtcCommonHelper.mainHandler.
 */
package com.torletec.framework.classroom.rtc.agora

import android.content.Context
import android.util.Log
import com.torletec.framework.classroom.VideoCaptureProfile
import com.torletec.framework.classroom.VideoDisplayDelegate
import com.torletec.framework.classroom.helper.RtcCameraEventsHandler
import com.torletec.framework.classroom.rtc.RpcRtcClient
import com.torletec.framework.classroom.rtc.RtcCommonHelper
import com.torletec.framework.classroom.signal.RpcSignalAck
import com.torletec.framework.classroom.signal.RpcSignalDelegate
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import org.json.JSONObject

/**
 * Agora backend of the classroom: "init" {appId, videoProfile} creates the engine with the
 * buffered front camera as video source; "joinChannel" {token, channel, uid} joins;
 * remote users are reported to the page as stream events.
 */
class AgoraRtcClient : RpcRtcClient {

    /**
     * Reading this before init throws UninitializedPropertyAccessException, which the catch in
     * createEngine turns into a failed ack.
     */
    private lateinit var context: Context
    private var engine: RtcEngine? = null
    /**
     * Ack of the join in progress. It is set before calling joinChannel and cleared either by the
     * success callback or by a negative return code.
     */
    private var joinAck: RpcSignalAck? = null
    override var displayDelegate: VideoDisplayDelegate? = null
    override var rpcEventListener: RpcSignalDelegate? = null

    /**
     * Each callback posts to mainHandler before touching joinAck or rpcEventListener, so those
     * fields are only read and written on that handler's thread.
     */
    private val eventHandler = object : IRtcEngineEventHandler() {
        override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            RtcCommonHelper.mainHandler.post {
                // Replies with the channel and uid the engine reports, e.g.
                // {"channel":"c1","uid":1234}. Clearing joinAck afterwards stops a later success
                // callback from answering the same ack again.
                joinAck?.succeed(JSONObject().put("channel", channel).put("uid", uid))
                joinAck = null
            }
        }

        override fun onUserJoined(uid: Int, elapsed: Int) {
            RtcCommonHelper.mainHandler.post {
                // The remote uid becomes the streamId as a decimal string, e.g. uid 42 gives "42".
                // No response handler is passed.
                rpcEventListener?.sendRpcRequest("onAddStream", JSONObject().put("streamId", uid.toString()), null)
            }
        }

        override fun onUserOffline(uid: Int, reason: Int) {
            RtcCommonHelper.mainHandler.post {
                rpcEventListener?.sendRpcRequest("onRemoveStream", JSONObject().put("streamId", uid.toString()), null)
            }
        }

        override fun onError(err: Int) {
            // Engine errors are only logged and leave joinAck as it is.
            Log.e(TAG, "onError $err")
        }
    }

    /**
     * Given to AgoraBufferedCamera; every event is only logged.
     */
    private val cameraEventsHandler = object : RtcCameraEventsHandler {
        override fun onFirstFrameAvailable() {
            Log.i(TAG, "onFirstFrameAvailable")
        }

        override fun onCameraOpening(cameraName: String) {
            Log.i(TAG, "onCameraOpening $cameraName")
        }

        override fun onCameraError(errorDescription: String?) {
            Log.e(TAG, "onCameraError $errorDescription")
        }

        override fun onCameraDisconnected() {
            Log.i(TAG, "onCameraDisconnected")
        }
    }

    override fun init(context: Context) {
        this.context = context
    }

    /**
     * Unknown methods fail the ack with a message naming the method. "release" and "destroy" run
     * the same teardown.
     */
    override fun handleSignalEvent(method: String, parameter: JSONObject?, ack: RpcSignalAck) {
        when (method) {
            "init" -> parameter?.also { createEngine(it, ack) }
            "joinChannel" -> parameter?.also { joinChannel(it, ack) }
            "release", "destroy" -> release(ack)
            else -> ack.failed("method $method is not implemented yet.")
        }
    }

    private fun createEngine(parameter: JSONObject, ack: RpcSignalAck) {
        try {
            // The one parsed profile feeds both the camera source and
            // RtcCommonHelper.generateEncoderConfiguration.
            val profile = VideoCaptureProfile.parse(parameter.optJSONObject("videoProfile"))
            val rtcEngine = RtcEngine.create(context, parameter.optString("appId"), eventHandler)
            rtcEngine.enableVideo()
            rtcEngine.setVideoSource(AgoraBufferedCamera(context, profile.width, profile.height, profile.frameRate, cameraEventsHandler))
            rtcEngine.setVideoEncoderConfiguration(RtcCommonHelper.generateEncoderConfiguration(profile))
            // Assigned only after every setup call has returned, so any exception leaves engine
            // null and joinChannel keeps refusing.
            engine = rtcEngine
            ack.succeed()
        } catch (e: Exception) {
            // An exception without a message falls back to a fixed text, so the failure always
            // carries a reason.
            ack.failed(e.message ?: "Agora client init failed.")
        }
    }

    private fun joinChannel(parameter: JSONObject, ack: RpcSignalAck) {
        val rtcEngine = engine
        if (rtcEngine == null) {
            ack.failed("Agora engine is not initialed.")
            return
        }
        // Stored before the call, because the success callback may fire at any point once the join
        // starts and reads joinAck later on mainHandler.
        joinAck = ack
        // An empty string goes in as the optional info argument, and optInt turns a missing uid
        // into 0.
        val result = rtcEngine.joinChannel(parameter.optString("token"), parameter.optString("channel"), "", parameter.optInt("uid"))
        // A negative return is an immediate rejection: joinAck is cleared and the ack fails with
        // the code in the text, e.g. "joinChannel failed, -2".
        if (result < 0) {
            joinAck = null
            ack.failed("joinChannel failed, $result")
        }
    }

    /**
     * Leaves the channel, drops the engine reference and destroys the engine singleton. ack may be
     * null, in which case teardown runs without any reply. RtcEngine.destroy is still called when
     * no engine was created.
     */
    override fun release(ack: RpcSignalAck?) {
        try {
            engine?.leaveChannel()
            // Cleared before destroy, so joinChannel refuses afterwards even if destroy throws.
            engine = null
            RtcEngine.destroy()
            ack?.succeed()
        } catch (e: Exception) {
            ack?.failed(e.message ?: "Agora client release failed.")
        }
    }

    companion object {
        private const val TAG = "RTC==>Agora"
    }
}
