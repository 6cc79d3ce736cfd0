/*
 * Pairs the details screen's view with its presenter. The presenter takes the list position along
 * with the Moment and hands it back in giveLikesSuccess or deleteMomentSuccess, so the view can
 * update that row. setLoadingIndicator is switched on and off around each server call.
 */
package com.torletec.zhuozan.dadaabcstudent.datelentshow.details

import com.torletec.zhuozan.base.mvp.BasePresenter
import com.torletec.zhuozan.base.mvp.BaseView
import com.torletec.zhuozan.dadaabcstudent.model.Moment

interface DaDaChoiceDetailsContract {

    interface View : BaseView {
        fun bindPresenter(presenter: Presenter)

        fun giveLikesSuccess(position: Int)

        fun giveLikesFail()

        fun deleteMomentSuccess(position: Int)

        fun deleteMomentFail()

        fun setLoadingIndicator(active: Boolean)
    }

    interface Presenter : BasePresenter {
        fun giveLikes(position: Int, moment: Moment)

        fun deleteMoment(position: Int, moment: Moment)
    }
}
