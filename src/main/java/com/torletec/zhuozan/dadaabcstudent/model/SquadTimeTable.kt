package com.torletec.zhuozan.dadaabcstudent.model

/**
 * Days of a month that have small-class lessons (yyyy-MM-dd), with what the timetable's header
 * shows: the other lessons' text, the timetable page, its badge and the one-time lesson guide.
 */
data class SquadTimeTable(
        var dateList: List<String>? = null,
        var otherLesson: String? = null,
        var courseUrl: String? = null,
        var badge: Boolean = false,
        var lessonManage: Boolean = false
)
