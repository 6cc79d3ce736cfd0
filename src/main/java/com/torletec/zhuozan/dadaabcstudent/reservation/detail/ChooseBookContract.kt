/*
 * Contract for the course package screen: the presenter loads course info by category id and
 * review lessons by an encrypted id taken from that info, and the view shows each answer.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.detail

import com.torletec.zhuozan.base.mvp.BasePresenter
import com.torletec.zhuozan.base.mvp.BaseView
import com.torletec.zhuozan.dadaabcstudent.model.CourseInfo
import com.torletec.zhuozan.dadaabcstudent.model.ReviewCourse

interface ChooseBookContract {

    interface View : BaseView {
        fun showCourseInfo(courseInfo: CourseInfo?)

        fun showReviewCourse(reviewCourse: ReviewCourse)
    }

    interface Presenter : BasePresenter {
        fun getCourseInfo(courseCategoryId: Int)

        fun getReviewCourse(encryptId: String)
    }
}
