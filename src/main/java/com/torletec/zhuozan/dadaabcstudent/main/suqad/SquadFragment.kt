/*
 * Shows a month calendar with its lesson days marked and the selected day's lessons, backed by a
 * SquadPresenter. selectedTime is the shared state: calendar taps set it, and loadData derives the
 * year and month from it to fetch both the month timetable and that day's detail. Results come
 * back through showTimetable and showDetail. The month's data also feeds the controls of the
 * parent SwitchFragment.
 */
package com.torletec.zhuozan.dadaabcstudent.main.suqad

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseFragment
import com.torletec.zhuozan.dadaabcstudent.common.widget.calendar.CalendarMonthView
import com.torletec.zhuozan.dadaabcstudent.main.suqad.model.SquadDetailWrapper
import com.torletec.zhuozan.dadaabcstudent.main.suqad.model.SquadTimetableWrapper
import com.torletec.zhuozan.dadaabcstudent.main.suqad.widget.ScheduleAdapter
import com.torletec.zhuozan.dadaabcstudent.router.DaDaRouter
import kotlinx.android.synthetic.main.fragment_squad.*
import java.util.Calendar

/**
 * The small-class timetable: the month calendar with its lesson days marked, and the lessons of
 * the chosen day.
 */
class SquadFragment : BaseFragment(), SquadContract.SquadView {

    private val presenter: SquadContract.SquadPresenter = SquadPresenter(this)

    private val scheduleAdapter = ScheduleAdapter()

    /**
     * Starts at the current moment, so the first load covers today and its month.
     */
    private var selectedTime = System.currentTimeMillis()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_squad, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        squadRecyclerView.layoutManager = LinearLayoutManager(context)
        squadRecyclerView.adapter = scheduleAdapter
        // Opens a lesson only when its detail url is non-empty and the lesson is not cancelled.
        scheduleAdapter.setOnItemClickListener { _, _, lesson ->
            lesson.classDetailUrl?.takeIf { it.isNotEmpty() && !lesson.cancelStatus() }
                    ?.let { DaDaRouter.navigationToH5(attachedActivity, it) }
        }
        squadCalendarView.setMonthView(CalendarMonthView::class.java)
        // A day tap stores the time before fetching, so a later pull-to-refresh reloads the same
        // day.
        squadCalendarView.setOnCalendarSelectListener { calendar, _ ->
            selectedTime = calendar.timeInMillis
            presenter.fetchClassDetail(selectedTime, false)
        }
        squadCalendarView.setOnMonthChangeListener { year, month -> presenter.getSquadInfo(year, month) }
        squadRefreshLayout.setOnRefreshListener { loadData(false) }
        loadData(true)
    }

    private fun loadData(isFirst: Boolean) {
        val calendar = Calendar.getInstance().apply { timeInMillis = selectedTime }
        // Calendar.MONTH counts from 0, so a March time gives 2 and is sent as 3.
        presenter.getSquadInfo(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1)
        // The flag is true on the first load and on the error retry, and false on pull-to-refresh
        // and day taps.
        presenter.fetchClassDetail(selectedTime, isFirst)
    }

    override fun setRefreshing(refreshing: Boolean) {
        // The safe call skips the update when the layout view is no longer there.
        squadRefreshLayout?.isRefreshing = refreshing
    }

    override fun showContent() {
        squadPlaceholderLayout?.hide()
    }

    override fun showTimetable(wrapper: SquadTimetableWrapper) {
        // The count is the number of scheme entries, e.g. a map of 6 dates shows 6.
        squadMonthTextView?.text = getString(R.string.squad_month_lessons, wrapper.map.size)
        squadCalendarView?.setSchemeDate(wrapper.map)
        // Without a model the parent's controls keep their previous values.
        val model = wrapper.model ?: return
        (parentFragment as? SwitchFragment)?.apply {
            setOtherLesson(model.otherLesson)
            setCourseUrl(model.courseUrl)
            setBadgeVisible(model.badge)
            setLessonManage(model.lessonManage)
        }
    }

    override fun showTimetableError() {
        squadMonthTextView?.text = ""
    }

    override fun showDetail(wrapper: SquadDetailWrapper) {
        // Clears first so that old lessons never stay beside a contact prompt or a new day's list.
        scheduleAdapter.dataList.clear()
        val bind = wrapper.itemsBind
        // needContact with a null bind falls through to the lesson branch.
        if (wrapper.needContact && bind != null) {
            scheduleAdapter.setContact(bind) {
                bind.jumpUrl?.let { DaDaRouter.navigationToH5(attachedActivity, it) }
            }
        } else {
            wrapper.items?.let { scheduleAdapter.dataList.addAll(it) }
            wrapper.hint?.let { scheduleAdapter.setEmptyViewDesc(it) }
        }
        scheduleAdapter.notifyDataSetChanged()
    }

    override fun showDetailError() {
        squadPlaceholderLayout?.showError { loadData(true) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (presenter as SquadPresenter).unSubscribe()
    }
}
