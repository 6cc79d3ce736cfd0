/*
 * A callback that, when invoked, tells the listener that speech has ended and then reports error
 * code ERROR_EVALUATE (-1), so the listener always sees the end before the failure.
 */
package com.torletec.zhuozan.dadaabcstudent.web.jsbridge.helper

import com.cytato.liveclass.listener.WCREvaluatorListener

/**
 * Tells the live class's listener that evaluating [sentence] failed.
 */
class SpeechErrorCallback(
        private val sentence: String,
        private val listener: WCREvaluatorListener
) : () -> Unit {

    override fun invoke() {
        listener.onEndOfSpeech()
        listener.onError(ERROR_EVALUATE)
    }

    companion object {
        const val ERROR_EVALUATE = -1
    }
}
