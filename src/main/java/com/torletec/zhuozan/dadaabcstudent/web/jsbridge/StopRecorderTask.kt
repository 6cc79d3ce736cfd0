/*
 * A Runnable that, when run, ends the current voice evaluation by calling
 * VoiceManager.stopEvaluate.
 */
package com.torletec.zhuozan.dadaabcstudent.web.jsbridge

import com.torletec.zhuozan.voicelib.VoiceManager

/**
 * Stops the recorder a page started; posted by the bridge to the main thread.
 */
class StopRecorderTask(private val bridge: JsBridgeImpl) : Runnable {

    override fun run() {
        VoiceManager.stopEvaluate()
    }
}
