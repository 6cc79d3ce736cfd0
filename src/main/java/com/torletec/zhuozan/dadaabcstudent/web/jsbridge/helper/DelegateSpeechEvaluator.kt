/*
 * Adapts the live-class speech evaluator interface to VoiceManager's cloud engine. joinRoom
 * initialises the engine, and leaveRoom stops any evaluation. startEvaluating reads a JSON config,
 * signals the listener, fetches a token through DadaTvHelper and starts an English sentence
 * evaluation whose results and errors reach the listener through callback wrappers.
 */
package com.torletec.zhuozan.dadaabcstudent.web.jsbridge.helper

import android.content.Context
import android.util.Log
import com.torletec.zhuozan.framwork.helper.CommonHelper
import com.torletec.zhuozan.voicelib.VoiceManager
import com.cytato.liveclass.listener.WCREvaluatorListener
import com.cytato.liveclass.listener.WCRSpeechEvaluator
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import org.json.JSONObject

class DelegateSpeechEvaluator(val context: Context) : WCRSpeechEvaluator {

    override fun startEvaluating(json: String, listener: WCREvaluatorListener): Int {
        // json is the evaluating config, e.g. { "timeout": 10, "data": { "sentence": "how are you" } }
        val data = JSONObject(json)
        // A missing timeout defaults to 10, so the timer below fires at 7 seconds.
        val timeout = data.optLong("timeout", 10)
        val dataJson = data.optJSONObject("data")
        // A missing "data" object or "sentence" yields an empty sentence.
        val sentence = dataJson?.optString("sentence", "") ?: ""

        listener.onBeginOfSpeech()
        val evaluateKey = DadaTvHelper.generateEvalKey()
        DadaTvHelper.requestEvaluatingTokenWithAuthorization(evaluateKey)
        // With no token the block is skipped and no evaluation starts, although onBeginOfSpeech
        // has already fired.
        DadaTvHelper.evaluatingToken?.apply {
            val evaluateListener = SpeechResultCallback(sentence, listener)
            val errorListener = SpeechErrorCallback(sentence, listener)
            VoiceManager.startEvaluate(
                this,
                sentence,
                evaluateListener,
                errorListener,
                null,
                VoiceManager.ScoreType.EN_SENT_EVAL,
                CommonHelper.context,
                "cloud",
                {}
            )
        }

        // Fires shortly before the configured timeout
        Observable.timer(timeout - 3, TimeUnit.SECONDS).subscribe(
            TimerConsumer.instance
        )
        // Returns 0 whether or not an evaluation was started.
        return 0
    }

    override fun joinRoom() {
        try {
            // An init failure is only logged, so joinRoom never throws.
            VoiceManager.initVoiceEngines(context.applicationContext, "cloud")
        } catch (throwable: Exception) {
            Log.e("DadaAbc", "voice init crash")
        }
    }

    override fun leaveRoom() {
        VoiceManager.stopEvaluate()
    }

    override fun stopEvaluating() {

    }

    /**
     * Always reports that no evaluation is running.
     */
    override fun duringSpeachEvaluation(): Boolean {
        return false
    }
}
