/*
 * Declares the screen of the student's own shared moments: a first load and further pages, each as
 * a MyPublish, and a like answered by giveLikesSuccess with the list position or by giveLikesFail.
 */
package com.torletec.zhuozan.dadaabcstudent.talentshow.published

import com.torletec.zhuozan.base.mvp.BasePresenter
import com.torletec.zhuozan.base.mvp.BaseView
import com.torletec.zhuozan.dadaabcstudent.model.Moment
import com.torletec.zhuozan.dadaabcstudent.model.MyPublish

interface PublishedContract {

    interface View : BaseView {
        fun initMySharedMoments(myPublish: MyPublish)

        fun showMoreMyShareMoments(myPublish: MyPublish)

        fun giveLikesSuccess(position: Int, moment: Moment)

        fun giveLikesFail()
    }

    interface Presenter : BasePresenter {
        fun fetchMySharedMoments()

        fun fetchMoreMySharedMoments(pageNum: Int, limit: Int)

        fun giveLikes(position: Int, moment: Moment)
    }
}
