/*
 * Builds the WebRTC and Agora objects a classroom call needs from app-level inputs, and keeps no
 * per-call state. The peer connection factory and the camera capturer both take an EglBase, so
 * frames and codecs work in the EGL context the caller supplies. ICE settings come from an
 * IceConfig and encoder settings from a VideoCaptureProfile, each converted in a single pass. The
 * only shared members are a lazily created main-thread Handler and a settable callback.
 */
package com.torletec.framework.classroom.rtc

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.torletec.framework.classroom.IceConfig
import com.torletec.framework.classroom.VideoCaptureProfile
import io.agora.rtc.video.VideoEncoderConfiguration
import io.agora.rtc.video.VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_1
import io.agora.rtc.video.VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_7
import io.agora.rtc.video.VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_10
import io.agora.rtc.video.VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15
import io.agora.rtc.video.VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24
import io.agora.rtc.video.VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30
import io.agora.rtc.video.VideoEncoderConfiguration.ORIENTATION_MODE
import io.agora.rtc.video.VideoEncoderConfiguration.VideoDimensions
import org.webrtc.Camera1Enumerator
import org.webrtc.CameraVideoCapturer
import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.DefaultVideoEncoderFactory
import org.webrtc.EglBase
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.SurfaceTextureHelper
import org.webrtc.VideoSource

object RtcCommonHelper {

    var frontBackCallback: ((Boolean) -> Unit)?= null

    /**
     * Created on first access and bound to the main looper, so work posted here runs on the UI
     * thread.
     */
    val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    fun initPeerConnectionFactory(
            context: Context,
            eglBase: EglBase
    ): PeerConnectionFactory {
        val initializationOptions = PeerConnectionFactory.InitializationOptions.builder(context)
                .createInitializationOptions()
        // Global WebRTC initialization; it has to happen before the factory is built.
        PeerConnectionFactory.initialize(initializationOptions)

        val options = PeerConnectionFactory.Options()
        val factoryBuilder = PeerConnectionFactory.builder()

        // The two flags for DefaultVideoEncoderFactory turn on the Intel VP8 encoder and leave
        // H.264 high profile off.
        var factory = factoryBuilder
                .setVideoDecoderFactory(DefaultVideoDecoderFactory(eglBase.eglBaseContext))
                .setVideoEncoderFactory(DefaultVideoEncoderFactory(eglBase.eglBaseContext, true, false))
                .setOptions(options).createPeerConnectionFactory()

        return factory
    }

    fun generateMediaConstraints(): MediaConstraints {
        val mediaConstraints = MediaConstraints()
        // Mandatory OfferToReceive entries make an offer ask to receive audio and video even when
        // no local track of that kind has been added.
        mediaConstraints.mandatory.add(
                MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))
        mediaConstraints.mandatory.add(
                MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"))
        return mediaConstraints
    }

    fun createCameraCapturer(
            context: Context,
            eglBase: EglBase,
            videoSource: VideoSource,
            CameraEventsHandler: CameraVideoCapturer.CameraEventsHandler): CameraVideoCapturer? {
        // The helper thread delivers camera frames as textures in the given EGL context.
        val surfaceTextureHelper = SurfaceTextureHelper.create("Mediasoup-capture", eglBase.eglBaseContext)
        // 使用 Camera1 进行视频采集数据捕捉
        var creator = Camera1Enumerator(false)

        // First, try to find front facing camera
        var backFacing = creator.deviceNames
        // Only front-facing devices pass the filter, and a capturer is created for each of them.
        // The first capturer is used, so a device with no front camera returns null.
        var lazyBackDevices = backFacing.filter {
            creator.isFrontFacing(it)
        }.let {
            it.map {
                creator.createCapturer(it, CameraEventsHandler)
            }
        }
        val videoCapturer = lazyBackDevices.firstOrNull()
        // This links captured frames to the video source's observer; starting the capture is not
        // done here.
        videoCapturer?.initialize(
                surfaceTextureHelper,
                context.applicationContext,
                videoSource.capturerObserver)
        return videoCapturer
    }

    fun parseRtcConfig(iceConfig: IceConfig): PeerConnection.RTCConfiguration {

        // 只保留 stun / turn 开头的 ice server 地址
        val list = iceConfig.servers.filter {url->
            !TextUtils.isEmpty(url.url) && (url.url.startsWith("stun") || url.url.startsWith("turn"))
        }

        // Each remaining server becomes an IceServer carrying its own username and password, and
        // its URL is logged.
        val servers = list.mapTo(ArrayList(list.size)) { iceServer ->
            Log.i("RTC==>URL", "result url:${iceServer.url}")
            val password: String? = iceServer.password
            val username: String? = iceServer.username
            var iceServerBuilder: PeerConnection.IceServer.Builder = PeerConnection.IceServer.builder(iceServer.url)
                    .setUsername(username)
                    .setPassword(password)
            iceServerBuilder.createIceServer()
        }

        return PeerConnection.RTCConfiguration(servers).apply {
            // With relayOnly set, only TURN relay candidates are used; otherwise the library's
            // default transport type is kept.
            if (iceConfig.relayOnly) {
                iceTransportsType = PeerConnection.IceTransportsType.RELAY
            }
        }
    }

    fun generateEncoderConfiguration(profile: VideoCaptureProfile): VideoEncoderConfiguration {
        // Only the six listed rates map directly; any other value, for example 25 or 60, falls
        // back to 15 fps.
        val frameRate = when (profile.frameRate) {
            1 -> FRAME_RATE_FPS_1
            7 -> FRAME_RATE_FPS_7
            10 -> FRAME_RATE_FPS_10
            15 -> FRAME_RATE_FPS_15
            24 -> FRAME_RATE_FPS_24
            30 -> FRAME_RATE_FPS_30
            else -> FRAME_RATE_FPS_15
        }
        // Width, height and bitrate pass through unchanged; adaptive orientation lets the output
        // follow the orientation of the captured video.
        val videoDimensions = VideoDimensions(profile.width, profile.height)
        return VideoEncoderConfiguration(
                videoDimensions,
                frameRate,
                profile.bitrate,
                ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE
        )
    }
}
