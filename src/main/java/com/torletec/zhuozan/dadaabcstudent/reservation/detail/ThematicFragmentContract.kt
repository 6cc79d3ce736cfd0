/*
 * Contract shared by the my-courses and collected-courses lists. Either presenter call loads one
 * page. The view gets the whole category for page 1 through setCourses, only the next lessons for
 * later pages through setMoreCourses, and any failure through getMoreCoursesFailed.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.detail

import com.torletec.zhuozan.base.mvp.BasePresenter
import com.torletec.zhuozan.base.mvp.BaseView
import com.torletec.zhuozan.dadaabcstudent.model.ThematicCategory
import com.torletec.zhuozan.dadaabcstudent.model.ThematicLesson
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException

interface ThematicFragmentContract {

    interface View : BaseView {
        fun setCourses(category: ThematicCategory?)

        fun setMoreCourses(list: List<ThematicLesson>?)

        fun getMoreCoursesFailed(e: RpcHttpException?)
    }

    interface Presenter : BasePresenter {
        /**
         * My thematic courses, isFinished 0 in progress, 1 finished.
         */
        fun getMoreCourses(isFinished: Int, pageNumber: Int, size: Int)

        /**
         * My collected thematic courses.
         */
        fun loadCourses(pageNumber: Int, size: Int)
    }
}
