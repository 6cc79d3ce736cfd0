/*
 * Callbacks a camera video source raises while opening, streaming, failing or disconnecting;
 * AgoraRtcClient only logs them.
 */
package com.torletec.framework.classroom.helper

/**
 * Camera events of the Agora camera source.
 */
interface RtcCameraEventsHandler {

    fun onFirstFrameAvailable()

    fun onCameraOpening(cameraName: String)

    fun onCameraError(errorDescription: String?)

    fun onCameraDisconnected()
}
