/*
 * parse treats a null JSON as empty and takes each value or its default. The frame rate comes from
 * fps, else from frameRate, and bitrate defaults to 0.
 */
package com.torletec.framework.classroom

import org.json.JSONObject

/**
 * Camera capture and encoding profile the page asks for; missing values fall back to 640x480, 15 fps.
 */
data class VideoCaptureProfile(val width: Int, val height: Int, val frameRate: Int, val bitrate: Int) {

    companion object {
        fun parse(json: JSONObject?): VideoCaptureProfile {
            val profile = json ?: JSONObject()
            return VideoCaptureProfile(
                profile.optInt("width", 640),
                profile.optInt("height", 480),
                profile.optInt("fps", profile.optInt("frameRate", 15)),
                profile.optInt("bitrate", 0)
            )
        }
    }
}
