/*
 * Pairs the follow-read view and presenter: the presenter loads FollowReadData, plays paragraph
 * and keyword audio, and drives the view through these callbacks.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.followread

import com.torletec.zhuozan.base.mvp.BasePresenter
import com.torletec.zhuozan.base.mvp.BaseView
import com.torletec.zhuozan.dadaabcstudent.model.FollowReadData

/**
 * Follow-read article: the text with its keywords, tap a paragraph to hear it.
 */
interface FollowReadContract {

    interface View : BaseView {

        fun displayFollowReadData(model: FollowReadData)

        /** [index] is the paragraph's realIndex. */
        fun selectParagraphs(index: Int)

        fun toastPlayError()

        /**
         * Called when a keyword's audio ends, as opposed to a paragraph's.
         */
        fun playWordCompleted()
    }

    interface Presenter : BasePresenter {

        fun loadData(courseId: String, paperId: String)

        fun getFollowReadData(): FollowReadData?

        fun selectParagraphs(index: Int)

        fun playAudio(url: String)

        fun pause()

        fun resume()

        /**
         * Stops a keyword that is still playing when its paraphrase closes.
         */
        fun onParaphraseDismissed()
    }
}
