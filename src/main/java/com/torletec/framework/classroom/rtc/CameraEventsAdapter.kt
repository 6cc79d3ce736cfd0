/*
 * Bridges the WebRTC capturer's camera callbacks to log output and to one pending RPC reply. Only
 * an error or a freeze answers the ack, each with a failure message built from the description.
 * Every other event is only logged, so a camera that opens normally never answers the ack here.
 */
package com.torletec.framework.classroom.rtc

import android.util.Log
import com.torletec.framework.classroom.signal.RpcSignalAck
import org.webrtc.CameraVideoCapturer

/**
 * Camera events of the local preview; a camera that fails answers the preview request with the error.
 */
class CameraEventsAdapter(private val ack: RpcSignalAck) : CameraVideoCapturer.CameraEventsHandler {

    override fun onCameraError(errorDescription: String?) {
        Log.e(TAG, "onCameraError $errorDescription")
        // A null description is printed as the text "null", e.g. "Camera error: null".
        ack.failed("Camera error: $errorDescription")
    }

    override fun onCameraDisconnected() {
        Log.i(TAG, "onCameraDisconnected")
    }

    override fun onCameraFreezed(errorDescription: String?) {
        Log.e(TAG, "onCameraFreezed $errorDescription")
        ack.failed("Camera freezed: $errorDescription")
    }

    override fun onCameraOpening(cameraName: String?) {
        Log.i(TAG, "onCameraOpening $cameraName")
    }

    override fun onFirstFrameAvailable() {
        Log.i(TAG, "onFirstFrameAvailable")
    }

    override fun onCameraClosed() {
        Log.i(TAG, "onCameraClosed")
    }

    companion object {
        private const val TAG = "RTC==>Camera"
    }
}
