/*
 * Declares the official hot-moments screen: a first load and further pages, each handed to the
 * view as a whole data model, and a like whose success comes back with its list position.
 */
package com.torletec.zhuozan.dadaabcstudent.talentshow.hotmoments

import com.torletec.zhuozan.base.mvp.BasePresenter
import com.torletec.zhuozan.base.mvp.BaseView
import com.torletec.zhuozan.dadaabcstudent.model.HotMomentsDataModel
import com.torletec.zhuozan.dadaabcstudent.model.Moment

interface HotMomentsContract {

    interface View : BaseView {
        fun initOfficialHotMoments(hotMoments: HotMomentsDataModel)

        fun showMoreOfficialHotMoments(hotMoments: HotMomentsDataModel)

        fun giveLikesSuccess(position: Int, moment: Moment)
    }

    interface Presenter : BasePresenter {
        fun fetchOfficialHotMoments()

        fun fetchMoreOfficialHotMoments(pageNum: Int, limit: Int)

        fun giveLikes(position: Int, moment: Moment)
    }
}
