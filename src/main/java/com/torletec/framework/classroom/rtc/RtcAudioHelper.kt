/*
 * Puts the device audio into call mode with speakerphone on and the microphone unmuted, then
 * switches between speaker and wired headset as plugs change. init saves the current speakerphone
 * and mute flags before overriding them and registers a headset-plug receiver. Each plug broadcast
 * turns speakerphone off when a headset is in and back on when it is out. release unregisters the
 * receiver and restores the two saved flags, so init must run first for those values to mean
 * anything.
 */
package com.torletec.framework.classroom.rtc

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import java.lang.ref.WeakReference

class RtcAudioHelper {

    private var contextReference: WeakReference<Context>? = null
    private var audioManager: AudioManager? = null
    private var savedIsSpeakerPhoneOn = false
    private var savedIsMicrophoneMute = false
    private val wiredHeadsetReceiver: WiredHeadsetReceiver = WiredHeadsetReceiver()

    fun init(context: Context) {
        // The application context is stored, so the weak reference is not tied to the lifetime of
        // an Activity passed in.
        contextReference = WeakReference(context.applicationContext)

        setupAudioManager()

        registerWiredHeadsetBroadcast()
    }

    private fun setupAudioManager() {
        audioManager = contextReference?.get()?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager

        // These are read before the overrides below so release can put them back; with no
        // AudioManager both are saved as false.
        savedIsSpeakerPhoneOn = audioManager?.isSpeakerphoneOn ?: false
        savedIsMicrophoneMute = audioManager?.isMicrophoneMute ?: false

        audioManager?.isSpeakerphoneOn = true
        audioManager?.isMicrophoneMute = false
        audioManager?.mode = AudioManager.MODE_IN_COMMUNICATION
    }

    fun release() {
        try {
            contextReference?.get()?.unregisterReceiver(wiredHeadsetReceiver)
        } catch (ignored: Exception) {
        }

        // 恢复当时的音频模式
        audioManager?.isSpeakerphoneOn = savedIsSpeakerPhoneOn
        audioManager?.isMicrophoneMute = savedIsMicrophoneMute
    }

    private inner class WiredHeadsetReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The headset-plug broadcast sends state 1 for plugged in; a missing extra reads as 0
            // and counts as unplugged.
            val hasWiredHeadset = intent.getIntExtra("state", 0) == 1
            updateAudioDeviceState(hasWiredHeadset)
        }
    }

    private fun registerWiredHeadsetBroadcast() {
        val headsetPlugFilter = IntentFilter(Intent.ACTION_HEADSET_PLUG)

        contextReference?.get()?.let { context ->
            try {
                // Unregistering first keeps a repeated init from registering the same receiver
                // twice; the exception thrown when it was never registered is ignored.
                context.unregisterReceiver(wiredHeadsetReceiver)
            } catch (ignored: Exception) {
            }

            context.registerReceiver(wiredHeadsetReceiver, headsetPlugFilter)
        }
    }

    private fun updateAudioDeviceState(hasWiredHeadset: Boolean) {
        if (hasWiredHeadset) {
            audioManager?.isSpeakerphoneOn = false
        } else {
            audioManager?.isSpeakerphoneOn = true
        }
    }

    companion object {
    }
}
