/*
 * Declares the two sides of the talent-show home screen. The presenter loads the best choices and
 * further pages, sends likes, refreshes hot moments and checks whether the student may post, and
 * it reports every outcome through the View callbacks.
 */
package com.torletec.zhuozan.dadaabcstudent.talentshow.home

import com.torletec.zhuozan.base.mvp.BasePresenter
import com.torletec.zhuozan.base.mvp.BaseView
import com.torletec.zhuozan.dadaabcstudent.model.BestChoice
import com.torletec.zhuozan.dadaabcstudent.model.Moment

interface TalentShowHomeContract {

    interface View : BaseView {
        fun initShowBestChoice(bestChoice: BestChoice)

        fun showMoreMoment(bestChoice: BestChoice)

        fun refreshHotMoments(hotMoments: List<Moment>)

        /**
         * The position comes back unchanged from the presenter call, so the view can update just
         * that item.
         */
        fun giveLikesSuccess(position: Int, moment: Moment)

        fun giveLikesFailed()

        fun verifyPostSuccess()

        /**
         * 1: not a VIP student; 2, 3: the student may not post yet
         */
        fun verifyPostFail(errorCode: Int)
    }

    interface Presenter : BasePresenter {
        fun loadData()

        fun loadPage(pageNum: Int, limit: Int)

        fun giveLikes(position: Int, moment: Moment)

        fun onAddMomentClicked()

        fun onRefreshButtonClicked()
    }
}
