/*
 * Pairs a view that displays a list of textbook rankings with a presenter that fetches them, both
 * extending the base view and presenter types.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail.rank

import com.torletec.zhuozan.base.mvp.BasePresenter
import com.torletec.zhuozan.base.mvp.BaseView
import com.torletec.zhuozan.dadaabcstudent.model.OralPracticeRankTextBook

interface OralTextBookRankContract {
    interface OralTextBookRankView: BaseView {
        fun showTextBookRankList(data: List<OralPracticeRankTextBook>)
    }

    interface OralTextBookRankPresenterContract: BasePresenter {
        fun fetchTextBookRankList()
    }
}
