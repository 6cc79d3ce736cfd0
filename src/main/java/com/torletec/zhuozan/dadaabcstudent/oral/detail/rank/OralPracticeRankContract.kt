/*
 * Pairs a view that displays one practice ranking model with a presenter that fetches it, both
 * extending the base view and presenter types.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail.rank

import com.torletec.zhuozan.base.mvp.BasePresenter
import com.torletec.zhuozan.base.mvp.BaseView
import com.torletec.zhuozan.dadaabcstudent.model.OralPracticeRankModel

interface OralPracticeRankContract {
    interface OralPracticeRankView: BaseView {
        fun showPracticeList(data: OralPracticeRankModel)
    }

    interface OralPracticeRankPresenterContract: BasePresenter {
        fun fetchPracticeList()
    }
}
