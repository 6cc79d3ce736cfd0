/*
 * Empty SdpObserver, so a caller overrides only the success or failure callbacks it needs; any
 * failure left unhandled passes silently.
 */
package com.torletec.framework.classroom.rtc.mediasoup

import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

open class PeerSdpObserver : SdpObserver {

    override fun onCreateSuccess(sdp: SessionDescription?) {}

    override fun onSetSuccess() {}

    override fun onCreateFailure(msg: String?) {}

    override fun onSetFailure(msg: String?) {}
}
