/*
 * Compile-time string constants, inlined into every place they are read.
 */
package com.torletec.zhuozan.voicelib

/**
 * Credentials of the speech-evaluation service.
 */
object EngineConfig {
    const val appKey = "YOUR_SPEECH_APP_KEY"
    const val secretKey = "YOUR_SPEECH_SECRET_KEY"
}
