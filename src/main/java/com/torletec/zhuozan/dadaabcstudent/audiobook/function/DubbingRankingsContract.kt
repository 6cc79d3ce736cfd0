/*
 * Links the ranking screen's view callbacks to its presenter. Page 1 results go to
 * showRankingData(firstPage = true) or to showLoadError, and later-page failures go to
 * loadMoreError.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.function

import com.torletec.zhuozan.base.mvp.BasePresenter
import com.torletec.zhuozan.base.mvp.BaseView
import com.torletec.zhuozan.dadaabcstudent.model.DubbingTopRanking

interface DubbingRankingsContract {

    interface View : BaseView{
        fun showRankingData(topRanking: DubbingTopRanking, firstPage: Boolean)

        fun loadMoreError()

        fun showLoadError()
    }


    interface Presenter : BasePresenter{
        fun getTopRanking(page: Int = 1)
    }
}
