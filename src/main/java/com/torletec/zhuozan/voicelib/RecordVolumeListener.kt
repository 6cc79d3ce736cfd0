/*
 * One callback per loudness reading taken during a recording.
 */
package com.torletec.zhuozan.voicelib

/**
 * The microphone's loudness while recording, 0..100.
 */
interface RecordVolumeListener {
    fun onVolumeChanged(volumeLevel: Int)
}
