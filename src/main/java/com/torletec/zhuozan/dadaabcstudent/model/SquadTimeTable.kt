package com.torletec.zhuozan.dadaabcstudent.model

/**
 * Days of a month that have small-class lessons (yyyy-MM-dd).
 */
data class SquadTimeTable(
        var dateList: List<String>? = null
)
