/*
 * Declares the home screen's presenter/view pair. The presenter loads the home foundation and the
 * last practice info, and the view renders each result or switches between its content and error
 * states.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.home

import com.torletec.zhuozan.base.mvp.BasePresenter
import com.torletec.zhuozan.base.mvp.BaseView
import com.torletec.zhuozan.dadaabcstudent.model.OralPracticeHomeFoundation
import com.torletec.zhuozan.dadaabcstudent.model.PracticeInfo

interface OralPracticeHomeContract {

    interface Presenter : BasePresenter {

        fun fetchOralPracticeHomeFoundation()

        fun fetchOralPracticeLastInfo()

    }

    interface View : BaseView {

        fun showOralPracticeHomeFoundation(foundation: OralPracticeHomeFoundation)

        /**
         * lastInfo may be null, so implementations must handle that case.
         */
        fun showOralPracticeLastInfo(lastInfo: PracticeInfo?)

        fun showContentView()

        fun showErrorView()

    }


}
