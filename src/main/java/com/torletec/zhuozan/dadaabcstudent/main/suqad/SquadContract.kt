/*
 * Declares the squad timetable's view and presenter: the presenter loads month timetables and day
 * details, and answers through the view's show and error methods.
 */
package com.torletec.zhuozan.dadaabcstudent.main.suqad

import com.torletec.zhuozan.base.mvp.BaseView
import com.torletec.zhuozan.dadaabcstudent.main.suqad.model.SquadDetailWrapper
import com.torletec.zhuozan.dadaabcstudent.main.suqad.model.SquadTimetableWrapper

/**
 * MVP contract of the small-class (squad) timetable.
 */
interface SquadContract {

    interface SquadView : BaseView {

        fun setRefreshing(refreshing: Boolean)

        fun showContent()

        fun showTimetable(wrapper: SquadTimetableWrapper)

        fun showTimetableError()

        fun showDetail(wrapper: SquadDetailWrapper)

        fun showDetailError()
    }

    interface SquadPresenter {

        /**
         * SquadFragment's loadData passes Calendar.MONTH plus one, so a March date arrives as 3.
         */
        fun getSquadInfo(year: Int, month: Int)

        fun fetchClassDetail(timeInMillis: Long, isRefresh: Boolean)
    }
}
