/*
 * Gives three WebRTC state enums a lowercase text form of their names, so
 * IceConnectionState.CHECKING reads "checking".
 */
package com.torletec.framework.classroom.rtc

import org.webrtc.PeerConnection

internal val PeerConnection.IceConnectionState.description: String
    get() = toString().toLowerCase()

internal val PeerConnection.IceGatheringState.description: String
    get() = toString().toLowerCase()

internal val PeerConnection.SignalingState.description: String
    get() = toString().toLowerCase()
