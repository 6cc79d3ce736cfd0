/*
 * Gives every PeerConnection.Observer callback an empty body, so a subclass overrides only the
 * events it needs.
 */
package com.torletec.framework.classroom.rtc.mediasoup

import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.PeerConnection

/**
 * Open for subclassing. Any callback left alone is dropped without trace, including ICE candidates
 * and added streams.
 */
open class PeerConnectionObserverAdapter : PeerConnection.Observer {

    override fun onSignalingChange(newState: PeerConnection.SignalingState?) {}

    override fun onIceConnectionChange(newState: PeerConnection.IceConnectionState?) {}

    override fun onIceConnectionReceivingChange(receiving: Boolean) {}

    override fun onIceGatheringChange(newState: PeerConnection.IceGatheringState?) {}

    override fun onIceCandidate(iceCandidate: IceCandidate?) {}

    override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>?) {}

    override fun onAddStream(s: MediaStream?) {}

    override fun onRemoveStream(s: MediaStream?) {}

    override fun onDataChannel(dataChannel: DataChannel?) {}

    override fun onRenegotiationNeeded() {}
}
