/*
 * Defines the media contract the homework presenter drives. Calls start playing, recording or
 * stopping, and outcomes come back only through the single Listener set with setListener.
 * Evaluation reports countdown ticks, then either a score with its colored word line or an error.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.homework.media

import android.text.SpannableStringBuilder
import com.torletec.zhuozan.dadaabcstudent.model.AfterClassDataRecordingModel
import com.torletec.zhuozan.dadaabcstudent.model.EvaluationResultBean

/**
 * Plays a homework sentence, records and scores the pupil, and plays the recording back.
 */
interface HomeworkOralMediaManager {

    interface Listener {
        fun onPlayError()

        fun onEvaluateTimeTick(millisUntilFinished: Long)

        fun onEvaluateCompleted(score: Int, bean: EvaluationResultBean?, evaluateResultList: SpannableStringBuilder)

        fun onEvaluateError()

        fun onPlayCompleted()
    }

    fun setListener(listener: Listener)

    fun playReal(model: AfterClassDataRecordingModel)

    /** With [withScoreSound] the praise sound for [score] comes first. */
    fun playBack(model: AfterClassDataRecordingModel, score: Int = 0, withScoreSound: Boolean = false)

    fun isPlayable(model: AfterClassDataRecordingModel): Boolean

    /**
     * The implementation throws when the sentence has no English text to evaluate.
     */
    @Throws(IllegalStateException::class)
    fun record(model: AfterClassDataRecordingModel)

    fun stopPlay()

    fun stopRecord()

    fun destroy()
}
