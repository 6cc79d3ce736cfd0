/*
 * A callback that ends speech on the listener and then sends one JSON string holding the sentence,
 * score and errorMsg. For example, score 85 with an empty message gives sentence, "score":85 and
 * "errorMsg":"".
 */
package com.torletec.zhuozan.dadaabcstudent.web.jsbridge.helper

import com.cytato.liveclass.listener.WCREvaluatorListener
import org.json.JSONObject

/**
 * Passes the cloud evaluator's score for [sentence] to the live class's listener as one final result.
 */
class SpeechResultCallback(
        private val sentence: String,
        private val listener: WCREvaluatorListener
) : (Int, String) -> Unit {

    override fun invoke(score: Int, errorMsg: String) {
        listener.onEndOfSpeech()
        val result = JSONObject()
                .put("sentence", sentence)
                .put("score", score)
                .put("errorMsg", errorMsg)
        listener.onResult(result.toString(), true)
    }
}
