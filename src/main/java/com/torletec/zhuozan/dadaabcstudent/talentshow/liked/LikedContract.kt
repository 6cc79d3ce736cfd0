/*
 * Declares the liked-moments screen: a first load replaces the list through showMyLikedMoments,
 * later pages are added through appendMyLikedMoments, and setLoading and finishRefresh drive the
 * indicators.
 */
package com.torletec.zhuozan.dadaabcstudent.talentshow.liked

import com.torletec.zhuozan.base.mvp.BasePresenter
import com.torletec.zhuozan.base.mvp.BaseView
import com.torletec.zhuozan.dadaabcstudent.model.Moment

interface LikedContract {

    interface View : BaseView {
        fun setLoading(active: Boolean)

        fun finishRefresh()

        fun showMyLikedMoments(moments: List<Moment>)

        fun appendMyLikedMoments(moments: List<Moment>)
    }

    interface Presenter : BasePresenter {
        fun fetchMyLikedMoments()

        fun fetchMoreMyLikedMoments(pageNum: Int, limit: Int)
    }
}
