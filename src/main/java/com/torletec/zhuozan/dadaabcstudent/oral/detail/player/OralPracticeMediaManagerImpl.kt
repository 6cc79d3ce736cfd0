/*
 * Every play, playBack and record starts with stop(), so model audio and local playback never
 * overlap. The recording field ties the asynchronous evaluate callback to the practise that
 * started it, and recordFile gives each practise and mode one fixed WAV path that record hands to
 * VoiceManager, playBack and checkPosition test, and stopRecording deletes.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail.player

import android.content.Context
import com.torletec.zhuozan.dadaabcstudent.common.widget.exoplayer.ExoMediaPlayer
import com.torletec.zhuozan.dadaabcstudent.model.VoicePractise
import com.torletec.zhuozan.dadaabcstudent.oral.detail.media.OralPracticeMediaManager
import com.torletec.zhuozan.dadaabcstudent.oral.media.SoundPoolManager
import com.torletec.zhuozan.voicelib.VoiceManager
import java.io.File

/**
 * Model audio through ExoMediaPlayer; recording, scoring and playback of the own voice through
 * VoiceManager. Each practise keeps one recording per mode in the app's audio folder.
 */
class OralPracticeMediaManagerImpl(private val context: Context, private val player: ExoMediaPlayer) : OralPracticeMediaManager {

    private var listener: OralPracticeMediaManager.OnStateChangedListener? = null

    /**
     * Practise and mode of the evaluation in progress, or null when none runs.
     */
    private var recording: Pair<VoicePractise, Boolean>? = null

    init {
        // Forwards the end of model audio; nothing is reported before a listener is set.
        player.mediaPlayerCompleteCallBack = {
            listener?.onPlayRealFinished()
        }
    }

    override fun setOnStateChanged(listener: OralPracticeMediaManager.OnStateChangedListener) {
        this.listener = listener
    }

    override fun play(voicePractise: VoicePractise) {
        stop()
        val url = voicePractise.soundMp3 ?: return
        player.play(url, 1f)
    }

    override fun playBack(voicePractise: VoicePractise, modeEnToCn: Boolean) {
        stop()
        val file = recordFile(voicePractise, modeEnToCn)
        // A local file wins; practiceRecordingUrl plays only when none exists, and when it is null
        // nothing plays.
        if (file.exists()) {
            VoiceManager.startPlayback(file.absolutePath) {}
        } else {
            voicePractise.practiceRecordingUrl?.let { player.play(it, 1f) }
        }
    }

    override fun record(voicePractise: VoicePractise, modeEnToCn: Boolean) {
        stop()
        val text = voicePractise.soundTxt ?: throw IllegalStateException("no sentence to evaluate")
        val file = recordFile(voicePractise, modeEnToCn)
        file.parentFile?.mkdirs()
        recording = Pair(voicePractise, modeEnToCn)
        // The identity check drops a score that arrives after stopRecording or destroy cleared the
        // field, or after another practise started recording. The score goes to currentScore in
        // English mode and to cnCurrentScore otherwise. Both error callbacks only clear the field,
        // so a failure never reaches onRecordFinished.
        VoiceManager.startEvaluate(file.absolutePath, text, { score, _ ->
            if (recording?.first === voicePractise) {
                recording = null
                if (modeEnToCn) voicePractise.currentScore = score else voicePractise.cnCurrentScore = score
                SoundPoolManager.play(score)
                listener?.onRecordFinished(voicePractise)
            }
        }, evaluateOnErrorCallback = {
            recording = null
        }, context = context, initErrorCallback = {
            recording = null
        })
    }

    override fun stop() {
        player.stop(true)
        VoiceManager.stopPlayback()
    }

    /**
     * Without a practise the current recording is finished and scored; with one, that practise's
     * recording is dropped unscored.
     */
    override fun stopRecording(voicePractise: VoicePractise?, modeEnToCn: Boolean) {
        val current = recording ?: return
        if (voicePractise == null) {
            VoiceManager.stopEvaluate()
        } else if (current.first === voicePractise) {
            // Cleared before stopEvaluate so the callback ignores any score still delivered for
            // this practise.
            recording = null
            VoiceManager.stopEvaluate()
            recordFile(voicePractise, modeEnToCn).delete()
        }
    }

    override fun checkPosition(voicePractise: VoicePractise, modeEnToCn: Boolean): Boolean {
        // A server recording counts only in English mode.
        return recordFile(voicePractise, modeEnToCn).exists() ||
                (modeEnToCn && !voicePractise.practiceRecordingUrl.isNullOrEmpty())
    }

    override fun destroy() {
        recording = null
        VoiceManager.stopEngines()
        player.destroy()
    }

    private fun recordFile(voicePractise: VoicePractise, modeEnToCn: Boolean): File {
        // Uses internal storage when getExternalFilesDir returns null. Example: id 42 in Chinese
        // mode gives oral/oral_42_cn.wav.
        val dir = File(context.getExternalFilesDir(null) ?: context.filesDir, "oral")
        return File(dir, "oral_${voicePractise.id}_${if (modeEnToCn) "en" else "cn"}.wav")
    }
}
