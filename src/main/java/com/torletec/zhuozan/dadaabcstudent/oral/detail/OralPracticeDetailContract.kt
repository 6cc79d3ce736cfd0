/*
 * Pairs the oral practice screen with its presenter. The view shows the course's sentences,
 * results, mode and paging. The presenter owns playback, recording, auto-play and the current
 * OralState, which registered OralStateObserver instances watch.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail

import com.torletec.zhuozan.base.mvp.BasePresenter
import com.torletec.zhuozan.base.mvp.BaseView
import com.torletec.zhuozan.dadaabcstudent.model.EvaluateCourseWare
import com.torletec.zhuozan.dadaabcstudent.model.VoicePracticeErrorModel
import com.torletec.zhuozan.dadaabcstudent.model.VoicePractise
import com.torletec.zhuozan.dadaabcstudent.oral.detail.state.OralState
import com.torletec.zhuozan.dadaabcstudent.oral.detail.state.OralStateObserver

/**
 * Oral practice screen: hear the model sentence, record, get a score, replay.
 */
interface OralPracticeDetailContract {

    interface View : BaseView {

        fun getCourseType(): Int

        /**
         * Receives the course's sentences fetched by fetchEvaluateList.
         */
        fun showEvaluateList(courseWare: EvaluateCourseWare)

        fun updateEvaluateView(voicePractise: VoicePractise)

        fun readVoicePracticeErrorModel(model: VoicePracticeErrorModel)

        fun onUpLoadEvaluateErrorSuccess()

        fun onTypeChanged(modeEnToCn: Boolean)

        fun showNextPosition()

        fun showGuide()
    }

    interface Presenter : BasePresenter {

        fun start()

        fun fetchEvaluateList(courseId: String, bookCategoryId: String, courseType: Int)

        /**
         * Reason ids come from the VoicePracticeErrorModel that requestErrorReportingReason
         * delivers to readVoicePracticeErrorModel.
         */
        fun upLoadEvaluateError(errorId: Int)

        fun requestErrorReportingReason()

        /** Chinese-to-English mode off: the user reads the English text. */
        fun changeModeCn()

        /** Chinese-to-English mode on: the user says the English for the Chinese text. */
        fun changeModeEn()

        fun onPageChanged(position: Int)

        /**
         * Takes any number of observers in one call.
         */
        fun registerStateObserver(vararg observer: OralStateObserver)

        fun playReal()

        fun playBack()

        fun stopPlay()

        fun onViewPause()

        fun stopAutoPlay()

        fun startAutoPlay()

        fun startRecord()

        fun stopRecord()

        fun getCurrentState(): OralState

        fun currentPosition(): Int

        /**
         * Asked per sentence position, as counted by currentPosition and onPageChanged.
         */
        fun havePlayBack(position: Int): Boolean

        fun isModeEnToCn(): Boolean

        fun isAutoPlay(): Boolean

        /**
         * Gives progress as a Float, beside the Int count from getFinishPracticeCount.
         */
        fun getFinishPracticeProgress(): Float

        fun getFinishPracticeCount(): Int

        fun getFinishLastPractice(): Boolean
    }
}
