/*
 * Holds one stream's video placement as the page sends it, built from a JSON object by parse.
 */
package com.torletec.framework.classroom

import org.json.JSONObject

/**
 * Where a stream's video is shown on the page: position and size in CSS pixels of the page,
 * and whether it is drawn above the other videos.
 */
data class VideoRenderConfig(
    val streamId: String,
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int,
    val zOrderTop: Boolean,
    val hidden: Boolean
) {
    companion object {
        /**
         * A null object gives an empty streamId, every number 0 and both flags false; missing keys
         * in a present object give the same values, since optString, optInt and optBoolean fall
         * back to "", 0 and false. WebFragment.displayVideo turns a width or height of 0 into
         * filling the container.
         */
        fun parse(json: JSONObject?): VideoRenderConfig {
            return VideoRenderConfig(
                json?.optString("streamId") ?: "",
                json?.optInt("x") ?: 0,
                json?.optInt("y") ?: 0,
                json?.optInt("width") ?: 0,
                json?.optInt("height") ?: 0,
                json?.optBoolean("zOrderTop") ?: false,
                json?.optBoolean("hidden") ?: false
            )
        }
    }
}
