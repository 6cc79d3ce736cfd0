/*
 * Declares what the follow-read practice screen must show: the sentence list, page changes, single
 * item refreshes, error messages and state transitions.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.followread.details

import com.torletec.zhuozan.base.mvp.BaseView
import com.torletec.zhuozan.dadaabcstudent.model.FollowReadData
import com.torletec.zhuozan.dadaabcstudent.model.FollowReadParagraphs

/**
 * Follow-read practice, sentence by sentence. States handed to [View.dispatchState]: 0 idle,
 * 1 original playing, 2 original stopped, 3 own recording playing, 4 playback stopped, 5 recording.
 */
interface FollowReadDetailsContract {

    interface View : BaseView {

        fun getNetworkStatus(): Int

        fun showSentenceList(data: FollowReadData)

        fun shouldShowSpeakLoudlyTips(b: Boolean)

        /**
         * Both error methods take a string resource id, not text.
         */
        fun showPlayBackError(stringId: Int)

        fun showPlayErrorMsg(stringId: Int)

        /**
         * Receives both states, so the view can react to the transition and not only to the new
         * state.
         */
        fun dispatchState(previousState: Int, state: Int)

        fun readPagerChange(currentPagerData: FollowReadParagraphs, pagerIndex: Int, pagerMaxNumber: Int)

        fun notifyItemChanged(paragraph: FollowReadParagraphs, position: Int)
    }
}
