/*
 * Declares the liked-pictures screen and its presenter: pages of likes, a recommend list, and
 * cancelling likes for several course ids at once with a true or false result.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.list.likes

import com.torletec.zhuozan.base.mvp.BasePresenter
import com.torletec.zhuozan.base.mvp.BaseView
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookPictureRecommendModel
import com.torletec.zhuozan.dadaabcstudent.model.MyPictureLikesListModel

interface MyPictureLikesListContract {

    interface View : BaseView {
        /**
         * The model may be null, and so may the recommend list.
         */
        fun showLikesData(model: MyPictureLikesListModel<MyPictureLikesListSelectModel>?)

        fun showRecommendList(datas: List<AudioBookPictureRecommendModel>?)

        fun showCancelLikeResult(result: Boolean)
    }

    interface Presenter : BasePresenter {
        fun loadLikes(pageNumber: Int)

        fun loadRecommend()

        fun cancelLike(courseIds: IntArray)
    }
}
