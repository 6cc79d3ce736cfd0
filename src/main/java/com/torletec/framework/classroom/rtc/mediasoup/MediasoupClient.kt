/*
 * Bridges RPC signaling messages to one WebRTC peer connection on Android, answering each request
 * through its RpcSignalAck. handleSignalEvent maps every method name to a private handler; "init"
 * builds the factory and connection that the offer, answer, description, local-video and stats
 * handlers act on. Connection observer callbacks report state, candidates and stream changes back
 * as outgoing RPC requests on rpcEventListener. Renderers for local and remote video share one
 * EglBase, are tagged with their stream id and kept in videoViewList so that "updateVideo" and
 * stream removal can find them. release tears all of this down in a fixed order.
 */
package com.torletec.framework.classroom.rtc.mediasoup

import android.content.Context
import android.util.Log
import com.torletec.framework.classroom.IceConfig
import com.torletec.framework.classroom.VideoDisplayDelegate
import com.torletec.framework.classroom.VideoCaptureProfile
import com.torletec.framework.classroom.VideoRenderConfig
import com.torletec.framework.classroom.device.DeviceStatusReporter
import com.torletec.framework.classroom.rtc.RpcRtcClient
import com.torletec.framework.classroom.signal.RpcSignalAck
import com.torletec.framework.classroom.signal.RpcSignalDelegate
import com.torletec.framework.classroom.rtc.CameraEventsAdapter
import com.torletec.framework.classroom.rtc.RtcCommonHelper
import com.torletec.framework.classroom.rtc.description
import org.json.JSONObject
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.RTCStatsCollectorCallback
import org.webrtc.SessionDescription
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoCapturer
import java.util.UUID

class MediasoupClient : RpcRtcClient {

    /**
     * Assigned only by init(context); because it is lateinit, any handler that builds views,
     * capturers or device reports throws if it runs before init.
     */
    private lateinit var context: Context
    private var initParams: JSONObject? = null
    /**
     * Set only when previewLocalVideo gets a camera capturer; disposeCapture stops it, disposes it
     * and clears it.
     */
    private var capturer: VideoCapturer? = null

    /**
     * Assigned at the end of createPeerConnection, in the same step as peerConnection.
     */
    private var peerConnectionFactory: PeerConnectionFactory? = null
    private var peerConnection: PeerConnection? = null
    /**
     * Set once by previewLocalVideo; while it is non-null, a second preview request is refused.
     */
    private var localStream: MediaStream? = null
    /**
     * Created once per client and shared by the factory, the camera capturer and every renderer,
     * so they all use one EGL context; only releaseEglBase releases it.
     */
    private val rootEglBase = EglBase.create()
    /**
     * Holds both local and remote renderers, looked up by tag (the stream id); the capacity of 3
     * is only an initial size.
     */
    private val videoViewList = ArrayList<SurfaceViewRenderer>(3)
    override var rpcEventListener: RpcSignalDelegate? = null
    override var displayDelegate: VideoDisplayDelegate? = null

    override fun init(context: Context) {
        this.context = context
    }

    /**
     * A branch that needs a parameter does nothing when the parameter is null, so no ack is sent;
     * "release" and "destroy" share one path, and unknown methods fail the ack.
     */
    override fun handleSignalEvent(method: String, parameter: JSONObject?, ack: RpcSignalAck) {
        when (method) {
            "init" -> {
                // The parameter is the request's "params" object; without it "init" sends no ack.
                this.initParams = parameter
                initParams?.let {
                    createPeerConnection(it, ack)
                }
            }
            "release", "destroy" -> {
                release(ack)
            }
            "previewLocalVideo" -> {
                parameter?.also {
                    previewLocalVideo(it, ack)
                }
            }
            "createOffer" -> {
                parameter?.also {
                    createOffer(it, ack)
                }
            }
            "createAnswer" -> {
                createAnswer(ack)
            }
            "setLocalDescription" -> {
                parameter?.also {
                    setLocalDescription(it, ack)
                }
            }
            "setRemoteDescription" -> {
                parameter?.also {
                    setRemoteDescription(it, ack)
                }
            }
            "updateVideo" -> {
                parameter?.also {
                    displayVideoView(it, ack)
                }
            }
            "stats" -> {
                getStatus(ack)
            }
            "setLocalVideo" -> {
                parameter?.also {
                    setLocalVideo(it, ack)
                }
            }
            "getDeviceStatus" -> {
                parameter?.also {
                    getDeviceStatus(it, ack)
                }
            }
            else -> {
                ack.failed("method $method is not implemented yet.")
            }
        }
    }

    /**
     * "type" falls back to -1 when it is missing or not an int; whenever the reporter returns
     * null, the ack fails with a generic message.
     */
    private fun getDeviceStatus(parameter: JSONObject, ack: RpcSignalAck) {
        val type = parameter.optInt("type", -1)
        val status = DeviceStatusReporter(context).getDeviceStatus(type)
        if (status != null) {
            Log.e("device-status", status.toString())
            ack.succeed(status)
        } else {
            ack.failed("parameters is unidentified")
        }
    }

    /**
     * Views go first, while the EGL base they render with is still alive. The connection and local
     * stream go before the capturer and factory that created them, and the EGL base goes last.
     * Each step catches its own exception, calls ack.failed and lets the later steps run;
     * releaseEglBase is the step that calls ack.succeed.
     */
    override fun release(ack: RpcSignalAck?) {
        releaseViews(ack)
        disposePeerConnection(ack)
        disposeCapture(ack)
        disposeFactory(ack)
        releaseEglBase(ack)
    }

    private fun disposeFactory(ack: RpcSignalAck?) {
        try {
            peerConnectionFactory?.dispose()
            peerConnectionFactory = null
        } catch (e: Exception) {
            ack?.failed(e.message ?: "MediaSoup client release failed.")
        }
    }

    private fun releaseEglBase(ack: RpcSignalAck?) {
        try {
            rootEglBase.release()
            ack?.succeed()
        } catch (e: Exception) {
            ack?.failed(e.message ?: "MediaSoup client release failed.")
        }
    }

    /**
     * The local stream is detached from the connection before it is disposed; the fields are
     * cleared only if no earlier line threw.
     */
    private fun disposePeerConnection(ack: RpcSignalAck?) {
        try {
            peerConnectionFactory?.stopAecDump()
            localStream?.also {
                peerConnection?.removeStream(it)
                it.dispose()
            }
            localStream = null
            peerConnection?.dispose()
            peerConnection = null
        } catch (e: Exception) {
            ack?.failed(e.message ?: "MediaSoup client release failed.")
        }
    }

    /**
     * Capture is stopped before the capturer is disposed.
     */
    private fun disposeCapture(ack: RpcSignalAck?) {
        try {
            capturer?.also {
                it.stopCapture()
                it.dispose()
            }
            capturer = null
        } catch (e: Exception) {
            ack?.failed(e.message ?: "MediaSoup client release failed.")
        }
    }

    /**
     * Views are removed from the display delegate (the list is spread into its vararg) before each
     * renderer is released. Clearing the list afterwards means getVideoView finds nothing after
     * release.
     */
    private fun releaseViews(ack: RpcSignalAck?) {
        try {
            displayDelegate?.removeViews(*videoViewList.toTypedArray())
            for (renderer in videoViewList) {
                renderer.release()
            }
            videoViewList.clear()
        } catch (e: Exception) {
            ack?.failed(e.message ?: "MediaSoup client release failed.")
        }
    }

    /**
     * Reads the "ice" object into an IceConfig, turns it into an RTC configuration, and builds a
     * factory bound to rootEglBase. Observer callbacks may arrive on WebRTC threads, so the ones
     * that touch views post to the main handler.
     */
    private fun createPeerConnection(parameter: JSONObject, ack: RpcSignalAck?) {
        val iceConfig = IceConfig.parse(parameter.optJSONObject("ice"))
        val rtcConfig = RtcCommonHelper.parseRtcConfig(iceConfig)
        val factory = RtcCommonHelper.initPeerConnectionFactory(context, rootEglBase)
        val connection = factory.createPeerConnection(rtcConfig,
            object : PeerConnectionObserverAdapter() {
                override fun onAddStream(s: MediaStream?) {
                    super.onAddStream(s)
                    // A null stream, or one with no video track, returns early, so an audio-only
                    // stream produces neither an "onAddStream" event nor a renderer.
                    val streamId = s?.id ?: return
                    val track = s.videoTracks.firstOrNull() ?: return
                    // SurfaceViewRenderer is an Android View, so it is created on the main thread.
                    // The new renderer is not shown here; it is shown only when an "updateVideo"
                    // request names its stream id.
                    RtcCommonHelper.mainHandler.post {
                        val msg = JSONObject()
                        msg.put("streamId", streamId)
                        rpcEventListener?.sendRpcRequest("onAddStream", msg, null)
                        val renderer = generateVideoView(streamId)
                        // Remote video is not mirrored, unlike the local preview.
                        renderer.setMirror(false)
                        track.addSink(renderer)
                    }
                }

                override fun onRemoveStream(s: MediaStream?) {
                    super.onRemoveStream(s)
                    if (s != null) {
                        val streamId = s.id
                        // The id is read before posting, and the lookup uses it as the tag; if no
                        // renderer has that tag, only the event is sent.
                        RtcCommonHelper.mainHandler.post {
                            val msg = JSONObject()
                            msg.put("streamId", streamId)
                            rpcEventListener?.sendRpcRequest("onRemoveStream", msg, null)
                            val renderer = getVideoView(streamId)
                            if (renderer != null) {
                                displayDelegate?.removeView(renderer)
                                releaseVideoView(renderer)
                            }
                        }
                    }
                }

                override fun onIceCandidate(iceCandidate: IceCandidate?) {
                    super.onIceCandidate(iceCandidate)
                    val msg = JSONObject()
                    // org.json drops a key whose value is null, so a null candidate sends a
                    // message without "candidate".
                    msg.put("candidate", iceCandidate?.toString())
                    rpcEventListener?.sendRpcRequest("onIceCandidate", msg, null)
                }

                override fun onIceConnectionChange(newState: PeerConnection.IceConnectionState?) {
                    super.onIceConnectionChange(newState)
                    val msg = JSONObject()
                    // The description extension turns the state enum into the string sent to the
                    // remote side.
                    msg.put("iceConnectionState", newState?.description)
                    rpcEventListener?.sendRpcRequest("onIceConnectionChange", msg, null)
                }

                override fun onIceGatheringChange(newState: PeerConnection.IceGatheringState?) {
                    super.onIceGatheringChange(newState)
                    val msg = JSONObject()
                    msg.put("iceGatheringState", newState?.description)
                    // The event name sent here differs from the callback name; it is the name the
                    // signaling side receives.
                    rpcEventListener?.sendRpcRequest("onIceGatheringStateChange", msg, null)
                }

                override fun onSignalingChange(newState: PeerConnection.SignalingState?) {
                    super.onSignalingChange(newState)
                    val msg = JSONObject()
                    msg.put("signalingState", newState?.description)
                    rpcEventListener?.sendRpcRequest("onSignalingChange", msg, null)
                }

                override fun onRenegotiationNeeded() {
                    super.onRenegotiationNeeded()
                    val msg = JSONObject()
                    // Sent with an empty params object.
                    rpcEventListener?.sendRpcRequest("onNegotiationNeeded", msg, null)
                }
            })
        // The ack goes out before the fields are stored; both happen within this call, so later
        // handlers see the new connection.
        ack?.succeed()
        this.peerConnectionFactory = factory
        this.peerConnection = connection
    }

    private fun previewLocalVideo(parameter: JSONObject, ack: RpcSignalAck) {
        if (peerConnection == null) {
            ack.failed("PeerConnection is not initialed.")
            return
        }
        // One local stream per connection; a second preview fails until release clears
        // localStream.
        if (localStream != null) {
            ack.failed("LocalVideo already initialed.")
            return
        }
        val localVideoFactory = peerConnectionFactory ?: return
        val videoProfile = VideoCaptureProfile.parse(parameter.optJSONObject("videoProfile"))
        val options = VideoRenderConfig.parse(parameter.optJSONObject("video"))
        // The renderer is created before the capturer, so the failure path below has to release it
        // again.
        val renderer = generateVideoView(options.streamId)
        renderer.setMirror(true)
        // false marks the source as camera capture rather than screencast.
        val videoSource = localVideoFactory.createVideoSource(false)
        val videoCapturer =
            RtcCommonHelper.createCameraCapturer(context, rootEglBase, videoSource, CameraEventsAdapter(ack))
        if (videoCapturer != null) {
            this.capturer = videoCapturer
            // Track ids are random UUIDs, while the stream id comes from the "video" options, so
            // updateVideo can find this renderer by that id.
            val videoTrack = localVideoFactory.createVideoTrack(UUID.randomUUID().toString(), videoSource)
            val audioSource = localVideoFactory.createAudioSource(MediaConstraints())
            val audioTrack = localVideoFactory.createAudioTrack(UUID.randomUUID().toString(), audioSource)
            videoTrack.addSink(renderer)
            val stream = localVideoFactory.createLocalMediaStream(options.streamId)
            stream.addTrack(videoTrack)
            stream.addTrack(audioTrack)
            // Capture starts only after the track is wired to the renderer and the stream, so the
            // first frames reach the preview. The stream is not added to the connection here; that
            // waits for setLocalVideo.
            videoCapturer.startCapture(videoProfile.width, videoProfile.height, videoProfile.frameRate)
            this.localStream = stream
            displayDelegate?.displayVideo(renderer, options)
            ack.succeed()
        } else {
            // Undoes the renderer and video source made above, so a failed preview leaves nothing
            // in videoViewList.
            releaseVideoView(renderer)
            videoSource.dispose()
            ack.failed("Camera capturer create failed.")
        }
    }

    private fun setLocalVideo(parameter: JSONObject, ack: RpcSignalAck) {
        // A missing "enable" reads as false, so {} removes the local stream and {"enable":true}
        // adds it; any exception from the connection is reported as the failure text.
        val enable = parameter.optBoolean("enable")
        try {
            if (enable) {
                peerConnection?.addStream(localStream)
            } else {
                peerConnection?.removeStream(localStream)
            }
            ack.succeed()
        } catch (e: Exception) {
            ack.failed(e.toString())
        }
    }

    /**
     * Finds a renderer by the stream id in "video", which covers both the local preview and remote
     * streams added in onAddStream, then passes it to the delegate with the new options.
     */
    private fun displayVideoView(parameter: JSONObject, ack: RpcSignalAck) {
        val options = VideoRenderConfig.parse(parameter.optJSONObject("video"))
        val renderer = getVideoView(options.streamId)
        if (renderer == null) {
            ack.failed("displayVideo failed. correct stream is not initialed.")
        } else {
            displayDelegate?.displayVideo(renderer, options)
            ack.succeed()
        }
    }

    /**
     * Missing flags read as false, so {} yields OfferToReceiveAudio, OfferToReceiveVideo and
     * IceRestart all "false"; {"iceRestart":true} changes only the last one.
     */
    private fun createOffer(parameter: JSONObject, ack: RpcSignalAck) {
        val mediaConstraints = MediaConstraints()
        val kv1 = MediaConstraints.KeyValuePair("OfferToReceiveAudio", parameter.optBoolean("offerToReceiveAudio").toString())
        val kv2 = MediaConstraints.KeyValuePair("OfferToReceiveVideo", parameter.optBoolean("offerToReceiveVideo").toString())
        val kv3 = MediaConstraints.KeyValuePair("IceRestart", parameter.optBoolean("iceRestart").toString())
        mediaConstraints.mandatory.add(kv1)
        mediaConstraints.mandatory.add(kv2)
        mediaConstraints.mandatory.add(kv3)
        peerConnection?.createOffer(object : PeerSdpObserver() {
            override fun onCreateSuccess(sdp: SessionDescription?) {
                super.onCreateSuccess(sdp)
                val data = JSONObject()
                // The reply has the same {type, sdp} shape that setLocalDescription and
                // setRemoteDescription read, with the type in canonical form such as "offer".
                data.put("type", sdp?.type?.canonicalForm())
                data.put("sdp", sdp?.description)
                ack.succeed(data)
            }

            override fun onCreateFailure(msg: String?) {
                super.onCreateFailure(msg)
                ack.failed("Create offer failed. $msg")
            }
        }, mediaConstraints)
    }

    private fun setLocalDescription(parameter: JSONObject, ack: RpcSignalAck) {
        // "type" must be an SDP type in canonical form ("offer", "pranswer", "answer" or
        // "rollback") for fromCanonicalForm to map it.
        val type = parameter.optString("type")
        val sdp = parameter.optString("sdp")
        val sessionDescription = SessionDescription(SessionDescription.Type.fromCanonicalForm(type), sdp)
        peerConnection?.setLocalDescription(object : PeerSdpObserver() {
            override fun onSetSuccess() {
                super.onSetSuccess()
                ack.succeed()
            }

            override fun onSetFailure(msg: String?) {
                super.onSetFailure(msg)
                ack.failed("setLocalDescription failed, $msg")
            }
        }, sessionDescription)
    }

    /**
     * Under WebRTC rules an answer can be created only after a remote offer has been set with
     * setRemoteDescription.
     */
    private fun createAnswer(ack: RpcSignalAck) {
        peerConnection?.createAnswer(object : PeerSdpObserver() {
            override fun onCreateSuccess(sdp: SessionDescription?) {
                super.onCreateSuccess(sdp)
                val data = JSONObject()
                data.put("type", sdp?.type?.canonicalForm())
                data.put("sdp", sdp?.description)
                ack.succeed(data)
            }

            override fun onCreateFailure(msg: String?) {
                super.onCreateFailure(msg)
                ack.failed("Create answer failed. $msg")
            }
        }, RtcCommonHelper.generateMediaConstraints())
    }

    private fun setRemoteDescription(parameter: JSONObject, ack: RpcSignalAck) {
        val type = parameter.optString("type")
        val sdp = parameter.optString("sdp")
        val sessionDescription = SessionDescription(SessionDescription.Type.fromCanonicalForm(type), sdp)
        peerConnection?.setRemoteDescription(object : PeerSdpObserver() {
            override fun onSetSuccess() {
                super.onSetSuccess()
                ack.succeed()
            }

            override fun onSetFailure(msg: String?) {
                super.onSetFailure(msg)
                ack.failed("setRemoteDescription failed, $msg")
            }
        }, sessionDescription)
    }

    /**
     * The three states are read when the stats callback runs, not when the request arrived. Each
     * report's members become a JSONObject with id, type and timestamp (microseconds) added, and
     * the reports are then grouped by type. For example, two "inbound-rtp" reports and one
     * "transport" report give {"inbound-rtp":[a,b],"transport":[c]}.
     */
    private fun getStatus(ack: RpcSignalAck) {
        peerConnection?.getStats(RTCStatsCollectorCallback {
            val status = JSONObject()
            status.put("iceConnectionState", peerConnection?.iceConnectionState()?.description)
            status.put("iceGatheringState", peerConnection?.iceGatheringState()?.description)
            status.put("signalingState", peerConnection?.signalingState()?.description)
            val statsData = it?.statsMap?.values
            val stats = statsData?.map { data ->
                val obj = JSONObject(data.members)
                obj.put("id", data.id)
                obj.put("type", data.type)
                obj.put("timestamp", data.timestampUs)
                obj
            }
            val stateMap = stats?.let { list -> JSONObject(list.groupBy { s -> s.get("type") }) }
            status.put("stats", stateMap)
            ack.succeed(status)
        })
    }

    /**
     * Returns the first renderer whose tag equals uid; if two renderers share an id, the one added
     * earlier wins.
     */
    private fun getVideoView(uid: String?): SurfaceViewRenderer? {
        return videoViewList.firstOrNull {
            it.tag == uid
        }
    }

    /**
     * The renderer is released before it leaves the list.
     */
    private fun releaseVideoView(videoView: SurfaceViewRenderer) {
        videoView.release()
        videoViewList.remove(videoView)
    }

    /**
     * Each renderer is initialised on the shared EGL context with no renderer-events callback. Its
     * tag is the lookup key for getVideoView, and adding it to the list lets releaseViews find it.
     */
    private fun generateVideoView(uid: String): SurfaceViewRenderer {
        val renderer = SurfaceViewRenderer(context)
        renderer.init(rootEglBase.eglBaseContext, null)
        renderer.tag = uid
        videoViewList.add(renderer)
        return renderer
    }
}
