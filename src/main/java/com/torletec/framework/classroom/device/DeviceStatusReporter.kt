/*
 * Collects the state of camera, microphone, audio output and network into JSONObjects for the
 * page. getDeviceStatus picks one private reader by type code, or for code 0 calls all four and
 * nests their objects under fixed keys. Each reader queries the system services again on every
 * call, so nothing is cached between requests beyond the Context.
 */
package com.torletec.framework.classroom.device

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Camera
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.Build
import org.json.JSONObject

/**
 * Answers the page's "getDeviceStatus": 1 camera, 2 microphone, 3 speaker / headset, 4 network,
 * 0 all of them; any other type is unknown (null).
 */
class DeviceStatusReporter(private val context: Context) {

    /**
     * Returns a JSONObject for codes 0 to 4 and null for any other code. For example, type 2 gives
     * only {"permission":…,"mute":…}, while 0 gives
     * {"camera":{…},"microphone":{…},"speaker":{…},"network":{…}}.
     */
    fun getDeviceStatus(type: Int): Any? {
        return when (type) {
            TYPE_ALL -> JSONObject()
                .put("camera", cameraStatus())
                .put("microphone", microphoneStatus())
                .put("speaker", speakerStatus())
                .put("network", networkStatus())
            TYPE_CAMERA -> cameraStatus()
            TYPE_MICROPHONE -> microphoneStatus()
            TYPE_SPEAKER -> speakerStatus()
            TYPE_NETWORK -> networkStatus()
            else -> null
        }
    }

    /**
     * Below API 23 permissions are granted at install time, so true is returned without the
     * runtime check; checkSelfPermission on Context exists only from API 23.
     */
    private fun granted(permission: String): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Reports permission, how many cameras the legacy Camera API sees, and whether any of them
     * faces front. With no cameras, count is 0 and front stays false.
     */
    private fun cameraStatus(): JSONObject {
        var front = false
        val count = Camera.getNumberOfCameras()
        // Every index is inspected, so front is true if at least one front-facing camera exists
        // anywhere in the list.
        for (i in 0 until count) {
            val info = Camera.CameraInfo()
            Camera.getCameraInfo(i, info)
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) front = true
        }
        return JSONObject()
            .put("permission", granted(Manifest.permission.CAMERA))
            .put("count", count)
            .put("front", front)
    }

    private fun microphoneStatus(): JSONObject {
        // If AUDIO_SERVICE is missing or of another type, the as? cast yields null and mute falls
        // back to false.
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        return JSONObject()
            .put("permission", granted(Manifest.permission.RECORD_AUDIO))
            .put("mute", audioManager?.isMicrophoneMute ?: false)
    }

    @Suppress("DEPRECATION")
    private fun speakerStatus(): JSONObject {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        return JSONObject()
            .put("speakerphone", audioManager?.isSpeakerphoneOn ?: false)
            .put("headset", audioManager?.isWiredHeadsetOn ?: false)
            .put("bluetooth", audioManager?.isBluetoothScoOn ?: false)
            .put("volume", audioManager?.getStreamVolume(AudioManager.STREAM_VOICE_CALL) ?: 0)
            .put("mode", audioManager?.mode ?: 0)
    }

    @Suppress("DEPRECATION")
    private fun networkStatus(): JSONObject {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val info = manager?.activeNetworkInfo
        return JSONObject()
            .put("connected", info?.isConnected ?: false)
            .put("type", info?.typeName ?: "none")
    }

    /**
     * The numeric codes the page passes to getDeviceStatus.
     */
    companion object {
        const val TYPE_ALL = 0
        const val TYPE_CAMERA = 1
        const val TYPE_MICROPHONE = 2
        const val TYPE_SPEAKER = 3
        const val TYPE_NETWORK = 4
    }
}
