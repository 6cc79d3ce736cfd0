package com.torletec.zhuozan.dadaabcstudent.model

/**
 * Small-class lessons of a day; isTheDay 1 when the day is today.
 */
data class SquadClassDetail(
        var isTheDay: Int = 0,
        var lessons: ArrayList<SquadLesson>? = null
)
