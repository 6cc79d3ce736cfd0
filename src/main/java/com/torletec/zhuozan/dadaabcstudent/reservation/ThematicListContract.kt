/*
 * Contract between the thematic lesson list screen and its presenter. The presenter pages lessons
 * by discipline code and level, and picks filter conditions for a book type. The view clears or
 * appends lessons, shows the category and the conditions, and reports request errors with an
 * exception that may be null.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation

import com.torletec.zhuozan.base.mvp.BasePresenter
import com.torletec.zhuozan.base.mvp.BaseView
import com.torletec.zhuozan.dadaabcstudent.model.ThematicCategory
import com.torletec.zhuozan.dadaabcstudent.model.ThematicLesson
import com.torletec.zhuozan.dadaabcstudent.reservation.model.ConditionWrapper
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException

interface ThematicListContract {

    interface View : BaseView {
        fun clearLessons()

        fun showCategory(category: ThematicCategory?)

        fun appendLessons(lessons: List<ThematicLesson>)

        fun showConditions(conditions: ConditionWrapper)

        fun showError(e: RpcHttpException?)
    }

    interface Presenter : BasePresenter {
        fun getMoreCourses(disciplineCode: Int, level: Int, pageNumber: Int, size: Int)

        fun selectConditions(bookTypeId: Int)
    }
}
