package com.torletec.zhuozan.dadaabcstudent.main.suqad.model

import com.haibin.calendarview.Calendar
import com.torletec.zhuozan.dadaabcstudent.model.SquadTimeTable

/**
 * A month's timetable with its lesson days as calendar schemes, keyed by the calendar's text.
 */
data class SquadTimetableWrapper(
        val model: SquadTimeTable?,
        val map: Map<String, Calendar>
)
