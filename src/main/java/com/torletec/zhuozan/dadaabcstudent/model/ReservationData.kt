package com.torletec.zhuozan.dadaabcstudent.model

/**
 * The booking tab: bound teachers, major and thematic courses, the level test due before booking.
 */
data class ReservationData(
        var bindSchedules: List<BindSchedule>? = null,
        var selectCourseUrl: String? = null,
        var primaryList: List<Primary>? = null,
        var thematicList: List<Thematic>? = null,
        var classUrl: String? = null,
        var assessmentUrl: String? = null
)
