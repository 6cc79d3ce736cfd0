/*
 * Carries out the homework media contract with two players: ExoMediaPlayer plays the model
 * sentence from its URL, and VoiceManager plays the pupil's local recording and does the speech
 * scoring. Starting anything first stops both players, so only one of these sounds runs at a time.
 * record keeps the model in recording, and the scoring callback acts only if that same model is
 * still pending. It then stores the wav path on the model, parses the JSON result and reports a
 * colored word line to the listener.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.homework.media

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.torletec.zhuozan.dadaabcstudent.common.widget.exoplayer.ExoMediaPlayer
import com.torletec.zhuozan.dadaabcstudent.model.AfterClassDataRecordingModel
import com.torletec.zhuozan.dadaabcstudent.model.EvaluationResultModel
import com.torletec.zhuozan.dadaabcstudent.oral.R
import com.torletec.zhuozan.dadaabcstudent.oral.detail.player.play
import com.torletec.zhuozan.dadaabcstudent.oral.media.SoundPoolManager
import com.torletec.zhuozan.voicelib.VoiceManager
import java.io.File

class HomeworkOralMediaManagerImpl(private val context: Context) : HomeworkOralMediaManager {

    private val player = ExoMediaPlayer(context)

    private var listener: HomeworkOralMediaManager.Listener? = null

    /**
     * This is the model whose evaluation is in progress. It is cleared on a result, an error or
     * destroy, and it is used to drop late callbacks.
     */
    private var recording: AfterClassDataRecordingModel? = null

    init {
        SoundPoolManager.initSoundPool(context)
        // Both player callbacks go through the nullable listener, so they are dropped once destroy
        // clears it.
        player.mediaPlayerCompleteCallBack = { listener?.onPlayCompleted() }
        player.mediaLoadErrorCallback = { _, _ -> listener?.onPlayError() }
    }

    override fun setListener(listener: HomeworkOralMediaManager.Listener) {
        this.listener = listener
    }

    override fun playReal(model: AfterClassDataRecordingModel) {
        stopPlay()
        val url = model.soundMp3Url
        // A missing URL is reported as a play error rather than handed to the player.
        if (url.isNullOrEmpty()) {
            listener?.onPlayError()
            return
        }
        player.play(url, 1f)
    }

    override fun playBack(model: AfterClassDataRecordingModel, score: Int, withScoreSound: Boolean) {
        stopPlay()
        if (withScoreSound) {
            // The score sound starts before the file check, so it plays even when the recording is
            // missing.
            SoundPoolManager.play(score)
        }
        val path = model.completeSoundLocalUrl
        // A recording that was never made, or whose file is gone, counts as a play error; this is
        // the same test isPlayable uses.
        if (path.isNullOrEmpty() || !File(path).exists()) {
            listener?.onPlayError()
            return
        }
        VoiceManager.startPlayback(path) { listener?.onPlayCompleted() }
    }

    override fun isPlayable(model: AfterClassDataRecordingModel): Boolean {
        val path = model.completeSoundLocalUrl
        return !path.isNullOrEmpty() && File(path).exists()
    }

    override fun record(model: AfterClassDataRecordingModel) {
        stopPlay()
        val text = model.soundEnTxt ?: throw IllegalStateException("no sentence to evaluate")
        // Recordings go to app-specific external storage, or to internal files when that is
        // unavailable, in a homework folder; mkdirs does nothing if the folder already exists.
        val dir = File(context.getExternalFilesDir(null) ?: context.filesDir, "homework")
        dir.mkdirs()
        // There is one file per course and sentence, so a new take overwrites the last one; for
        // example, course 12 and sentence 7 give homework_12_7.wav.
        val file = File(dir, "homework_${model.courseId}_${model.id}.wav")
        recording = model
        // The evaluation error and the engine start-up error both clear recording and report
        // onEvaluateError, so the listener sees a single failure path.
        VoiceManager.startEvaluate(file.absolutePath, text, { score, json ->
            if (recording === model) {
                recording = null
                model.completeSoundLocalUrl = file.absolutePath
                // JSON that fails to parse only loses the word details, and the score still
                // reaches the listener.
                val bean = try {
                    Gson().fromJson(json, EvaluationResultModel::class.java)?.result
                } catch (e: Exception) {
                    null
                }
                // Without parsed words, the colored line is empty.
                listener?.onEvaluateCompleted(score, bean, colorWords(bean?.words?.map { Pair(it.word, it.scores.overall) }))
            }
        }, evaluateOnErrorCallback = {
            recording = null
            listener?.onEvaluateError()
        }, context = context, initErrorCallback = {
            recording = null
            listener?.onEvaluateError()
        })
    }

    /** Words under 60 in orange, the others in green. */
    private fun colorWords(words: List<Pair<String?, Int>>?): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        words?.forEach { (word, score) ->
            val text = "$word "
            val start = builder.length
            builder.append(text)
            builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(context,
                    if (score < 60) R.color.common_dada_orange_1 else R.color.common_dada_green_2)),
                    start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder
    }

    override fun stopPlay() {
        player.stop(true)
        VoiceManager.stopPlayback()
    }

    override fun stopRecord() {
        // recording stays set here, so a result that arrives after stopping is still accepted by
        // the evaluate callback.
        if (recording != null) {
            VoiceManager.stopEvaluate()
        }
    }

    override fun destroy() {
        // Clearing recording and listener first turns any callback fired during shutdown into a
        // no-op.
        recording = null
        listener = null
        VoiceManager.stopEngines()
        player.destroy()
    }
}
