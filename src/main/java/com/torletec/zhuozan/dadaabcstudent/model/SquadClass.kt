package com.torletec.zhuozan.dadaabcstudent.model

/**
 * The small-class block: class info, timetable and my class cards.
 */
data class SquadClass(
        var squadInfo: SquadInfo? = null,
        var timetable: ExclusiveModel? = null,
        var myClass: ExclusiveModel? = null
)
