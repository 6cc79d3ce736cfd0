/*
 * Defines the calls between the picture-book list screen and its presenter. The presenter loads
 * the recent list, pages of older books and recommendations, and the view receives each result
 * through its own show method.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.list.picture

import com.torletec.zhuozan.base.mvp.BasePresenter
import com.torletec.zhuozan.base.mvp.BaseView
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookLongerAgoListModel
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookPictureRecommendModel
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookRecentListModel

interface PictureBookListContract {

    interface View : BaseView {
        fun showRecentList(model: AudioBookRecentListModel)

        fun showLongerAgoList(model: AudioBookLongerAgoListModel)

        fun showRecommendList(list: List<AudioBookPictureRecommendModel>?)
    }

    interface Presenter : BasePresenter {
        /**
         * Loads the books read recently, then the first page of those read longer ago.
         */
        fun loadData()

        /**
         * pageNumber is 1-based and is passed straight through as the page to fetch.
         */
        fun loadMore(pageNumber: Int)

        fun loadRecommendList()
    }
}
