/*
 * Pairs a presenter that loads learning-center data with a view that the presenter drives. The
 * view gets loading, placeholder, error and content calls.
 */
package com.torletec.zhuozan.dadaabcstudent.main.learning

import com.torletec.zhuozan.base.mvp.BasePresenter
import com.torletec.zhuozan.base.mvp.BaseView
import com.torletec.zhuozan.dadaabcstudent.model.LearningCenterModel

interface LearningCenterContract {
    interface Presenter: BasePresenter {

        fun fetchData()
    }

    interface View: BaseView {

        fun showLearningCenter(data: LearningCenterModel)

    }

}
