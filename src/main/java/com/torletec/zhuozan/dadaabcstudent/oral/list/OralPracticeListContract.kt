/*
 * Pairs a view and a presenter for a paged list. The presenter has three paged load calls, the
 * last two keyed by a parent id string, and the view receives either the rows with a total count
 * or an error.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.list

import com.torletec.zhuozan.base.mvp.BasePresenter
import com.torletec.zhuozan.base.mvp.BaseView

interface OralPracticeListContract {

    interface View : BaseView{

        fun readData(list : List<OralPracticeListViewModel>,totalCount : Int)

        fun showPageLoadError()

        fun showPageIndexOutOfTotal(pageIndex : Int)

    }

    interface Presenter : BasePresenter{

        fun loadTeachingMaterialList(pageIndex : Int)

        fun loadCourseList(teachingMaterialId : String,pageIndex: Int)

        fun loadUnitList(courseId : String,pageIndex: Int)
    }

}
