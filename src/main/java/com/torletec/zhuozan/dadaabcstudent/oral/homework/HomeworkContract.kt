/*
 * Pairs the homework screen's view and presenter interfaces. The view only shows data, loading and
 * results, while the presenter owns loading, playback, recording, the sound state and submission.
 * The activity calls presenter methods from button and page events, and the presenter answers
 * through the view methods.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.homework

import com.torletec.zhuozan.base.mvp.BasePresenter
import com.torletec.zhuozan.base.mvp.BaseView
import com.torletec.zhuozan.dadaabcstudent.model.AfterClassDataRecordingModel
import com.torletec.zhuozan.dadaabcstudent.model.AfterClassModel
import com.torletec.zhuozan.dadaabcstudent.oral.detail.state.OralState
import com.torletec.zhuozan.dadaabcstudent.oral.detail.state.OralStateObserver

/**
 * After-class homework: read each sentence aloud, then hand the work in.
 */
interface HomeworkContract {

    interface View : BaseView {

        fun showUiData(model: AfterClassModel<AfterClassDataRecordingModel>)

        fun showEmptyView()

        fun showErrorView()

        fun updateItem(model: AfterClassDataRecordingModel)

        fun showSubmitLoading(show: Boolean)

        fun showErrorCode(errorCode: Long?)

        fun onSubmitSuccess()
    }

    interface Presenter : BasePresenter {

        fun fetchOralList(courseId: Int)

        fun updatePractiseVoiceRecord(voicePractise: AfterClassDataRecordingModel)

        /**
         * The activity compares this list's size to the full list to decide whether submit is
         * allowed, then submits this same list.
         */
        fun getCompletedHomework(courseware: AfterClassModel<AfterClassDataRecordingModel>): List<AfterClassDataRecordingModel>

        fun submitHomework(courseId: Int, coursewareList: List<AfterClassDataRecordingModel>)

        fun currentPosition(): Int

        /**
         * The activity registers itself and its three state buttons here in a single call.
         */
        fun registerStateObserver(vararg observer: OralStateObserver)

        fun onPageChanged(position: Int)

        fun havePlayBack(position: Int): Boolean

        fun playReal()

        fun playBack()

        fun stopPlay()

        fun startRecord()

        fun stopRecord()

        fun onViewPause()

        /**
         * The activity reads this state on every tap to choose between starting and stopping.
         */
        fun getCurrentState(): OralState
    }
}
