/*
 * Pairs the dubbing circle's screen and presenter: the presenter loads filter rules and pages of
 * dubs and sends likes and withdrawals, and reports back through the View callbacks.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.function

import com.torletec.zhuozan.base.mvp.BasePresenter
import com.torletec.zhuozan.base.mvp.BaseView
import com.torletec.zhuozan.dadaabcstudent.model.CircleOfDubbingFilterRule
import com.torletec.zhuozan.dadaabcstudent.model.DubbingCircleList

interface CircleOfDubbingContract {

    interface View : BaseView {
        fun showFilterRule(filterRule: CircleOfDubbingFilterRule)

        /**
         * firstPage tells the view to replace its list rather than append to it.
         */
        fun showDubbingList(dubbingList: DubbingCircleList, firstPage: Boolean)

        fun showDubbingListError(firstPage: Boolean)

        fun showUnPublishSuccess(position: Int)
    }

    interface Presenter : BasePresenter {
        fun fetchFilterRule()

        fun fetchDubbingList(levelId: Int, ageId: Int, authorId: Int?, sortRule: Int, page: Int)

        fun giveLike(dubId: Int)

        /**
         * position is handed back unchanged to showUnPublishSuccess so the view can remove that
         * row.
         */
        fun unPublishDub(dubId: Int, position: Int)
    }
}
