/*
 * Declares the media operations of oral practice and the callbacks they report through: the
 * listener set by setOnStateChanged learns when model playback ends and when a recording has been
 * scored.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail.media

import com.torletec.zhuozan.dadaabcstudent.model.VoicePractise

/**
 * Plays the model audio, records and scores the user's voice, and plays the recording back.
 * modeEnToCn picks which of the two recordings (English text or Chinese prompt) is meant.
 */
interface OralPracticeMediaManager {

    interface OnStateChangedListener {
        fun onPlayRealFinished()

        fun onRecordFinished(voicePractise: VoicePractise)
    }

    fun setOnStateChanged(listener: OnStateChangedListener)

    fun play(voicePractise: VoicePractise)

    fun playBack(voicePractise: VoicePractise, modeEnToCn: Boolean)

    /**
     * OralPracticeMediaManagerImpl throws it when the practise has no soundTxt.
     */
    @Throws(IllegalStateException::class)
    fun record(voicePractise: VoicePractise, modeEnToCn: Boolean)

    fun stop()

    /**
     * Both parameters have defaults, so a bare call targets whatever recording is in progress.
     */
    fun stopRecording(voicePractise: VoicePractise? = null, modeEnToCn: Boolean = true)

    fun checkPosition(voicePractise: VoicePractise, modeEnToCn: Boolean): Boolean

    fun destroy()
}
