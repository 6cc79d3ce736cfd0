package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A lesson to add to the calendar (times in ms, remindTime minutes before).
 */
data class CalendarModel(
        var calendarTitle: String? = null,
        var calendarValue: String? = null,
        var calendarUrl: String? = null,
        var calendarStartTime: Long = 0,
        var calendarEndTime: Long = 0,
        var remindTime: Int = 10
)
