/*
 * Defines the view and presenter contract for the my-problems screen. The presenter is asked for
 * one page of problems of a given type string. The view then receives either that page's list with
 * its page number or the failure's Throwable.
 */
package com.torletec.zhuozan.dadaabcstudent.myProblem

import com.torletec.zhuozan.base.mvp.BasePresenter
import com.torletec.zhuozan.base.mvp.BaseView
import com.torletec.zhuozan.dadaabcstudent.model.ProblemInfo

/**
 *
 * Description 我的答疑-契约
 *
 */
interface MyProblemContract {

    interface View : BaseView {

        /**
         * 获取我的答疑失败
         * @param t 失败原因
         */
        fun getMyProblemFail(t: Throwable?)

        /**
         * Receives the loaded list, which may be null, along with the page number it was requested
         * for.
         */
        fun setMyProblem(info: List<ProblemInfo>?, page: Int)

    }

    interface Presenter : BasePresenter {
        fun getMyProblemInfo(type: String, page: Int)
    }
}
