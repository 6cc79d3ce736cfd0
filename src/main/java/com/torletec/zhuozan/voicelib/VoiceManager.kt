/*
 * Holds one shared set of speech engines for text-to-speech, speech evaluation and recording
 * playback, creating each only on first use and reusing it afterwards. Each start call first makes
 * sure its engine exists, then forwards to it. Pause and stop calls forward only when the engine
 * exists and otherwise do nothing. The TTS app id must be set before initVoiceEngines or
 * startSpeaking, because both create the TTS engine.
 */
package com.torletec.zhuozan.voicelib

import android.content.Context
import android.util.Log

@Suppress("MemberVisibilityCanBePrivate")
object VoiceManager {

    private var ttsEngine: TtsEngine? = null

    var evaluateEngine: EvaluateEngine? = null
    private var playEngine: PlayEngine? = null

    private var ttsAppId = ""

    //only need once
    @Suppress("unused")
    fun setTtsAppID(appId: String) {
        this.ttsAppId = appId
    }

    /**
     * TTS is set up first, so an empty app id throws here before the evaluation and playback
     * engines are created.
     */
    fun initVoiceEngines(context: Context, serverType: String = "cloud") {
        initTtsEngineIfNecessary(context)
        initEvaluateEngineIfNecessary(context, serverType)
        initPlayEngineIfNecessary()
    }

    private fun initTtsEngineIfNecessary(context: Context) {

        if (ttsEngine == null) {
            if (ttsAppId.isEmpty()) {
                throw IllegalStateException("ttsAppId is empty.")
            }
            try {
                ttsEngine = TtsEngine(ttsAppId, context)
            } catch (e: Exception) {
                Log.e("DadaAbc", "TtsEngine init crash")
            }
        }
    }

    private fun initEvaluateEngineIfNecessary(context: Context, evalServerType: String) {
        if (evaluateEngine == null) {
            evaluateEngine = EvaluateEngine(context, evalServerType)
        } else {
            // A changed server type keeps the existing instance: it is released and then
            // re-initialised with the new type instead of being replaced.
            if (evaluateEngine?.serverType != evalServerType) {
                evaluateEngine?.releaseEngine()
                evaluateEngine?.init(evalServerType)
            }
        }
    }

    private fun initPlayEngineIfNecessary() {
        if (playEngine == null) {
            playEngine = PlayEngine()
        }
    }

    //TTS
    fun startSpeaking(context: Context, filePath: String, text: String, speechCallback: () -> Unit) {
        initTtsEngineIfNecessary(context)
        ttsEngine?.start(filePath, text, speechCallback)
    }

    fun pauseSpeaking() {
        ttsEngine?.pause()
    }

    fun resumeSpeaking() {
        ttsEngine?.resume()
    }

    fun stopSpeaking() {
        ttsEngine?.stop()
    }

    //评测
    @Suppress("unused")
    enum class ScoreType constructor(val value: String) {
        EN_WORD_EVAL("word.eval"),//单词
        EN_SENT_EVAL("sent.eval"),//句子
        EN_PARA_EVAL("para.eval");//段落
    }

    fun startEvaluate(filePath: String, text: String,
                      evaluateCallback: (score: Int, errorMsg: String) -> Unit,
                      evaluateOnErrorCallback: (() -> Unit)? = null,
                      volumeListener: RecordVolumeListener? = null,
                      coreType: ScoreType = ScoreType.EN_SENT_EVAL,
                      context: Context, serverType: String = "cloud",
                      initErrorCallback: (() -> Unit)? = null) {
        initEvaluateEngineIfNecessary(context, serverType)
        // The engine receives only the score type's string value, which is "sent.eval" when
        // coreType is left at its default.
        evaluateEngine?.start(coreType.value, filePath, text, evaluateCallback, volumeListener, evaluateOnErrorCallback, initErrorCallback)
    }

    fun stopEvaluate() {
        evaluateEngine?.stop()
    }

    //录音播放
    fun startPlayback(filePath: String, playbackCallback: (error: Boolean) -> Unit) {
        initPlayEngineIfNecessary()
        playEngine?.start(filePath, playbackCallback)
    }

    fun pausePlayback() {
        playEngine?.pause()
    }

    fun stopPlayback() {
        playEngine?.stop()
    }

    fun stopEngines() {
        // An engine that was never created is skipped, so this is safe to call before any start.
        playEngine?.stop()
        evaluateEngine?.stop()
        ttsEngine?.stop()
    }

}
